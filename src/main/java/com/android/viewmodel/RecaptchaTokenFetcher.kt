/*
 * Runs one reCAPTCHA execution for the given action and records the outcome in the view model's
 * isCaptchaVerified flag. It then calls onTokenReceived with the token or calls onFailure.
 */
package com.android.viewmodel

import android.util.Log
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient

internal class RecaptchaTokenFetcher(
    private val client: RecaptchaClient,
    private val action: RecaptchaAction,
    private val viewModel: SubscriberViewModel,
    private val onTokenReceived: (String) -> Unit,
    private val onFailure: () -> Unit,
) {
    suspend operator fun invoke() {
        try {
            val result = client.execute(action)
            // isSuccess and isFailure are exclusive, so only one of these two blocks runs.
            if (result.isSuccess) {
                val recaptchaToken = result.getOrThrow()
                Log.e("initializeRecaptcha: ", "token received")
                // The flag is set before the callback, so the callback sees it as true.
                viewModel.isCaptchaVerified = true
                onTokenReceived(recaptchaToken)
            }
            if (result.isFailure) {
                viewModel.isCaptchaVerified = false
                onFailure()
            }
        } catch (e: Exception) {
            // Exceptions from execute or from onTokenReceived reach this block and are treated as
            // a failure.
            e.printStackTrace()
            Log.e("initializeRecaptcha: ", Unit.toString())
            viewModel.isCaptchaVerified = false
            onFailure()
        }
    }
}
