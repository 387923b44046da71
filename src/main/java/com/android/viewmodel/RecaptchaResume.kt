/*
 * Resumes a waiting coroutine with the received token. A token that arrives after cancellation is
 * dropped.
 */
package com.android.viewmodel

import kotlinx.coroutines.CancellableContinuation

internal class RecaptchaResume(
    private val cont: CancellableContinuation<String>,
) : (String) -> Unit {
    override fun invoke(token: String) {
        cont.resume(token, RecaptchaCancelHandler)
    }
}
