/*
 * Activity result contract taking no input; createIntent returns an empty Intent and parseResult
 * returns null for every result.
 */
package com.android.socialsignin

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class FacebookLoginContract(private val context: Context) :
    ActivityResultContract<Unit, String?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent()

    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return null

    }

}
