/*
 * Builds the intent that opens ESewaLoginActivity with the payment as an extra;
 * FLAG_ACTIVITY_FORWARD_RESULT passes the caller's reply target on to the login activity.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import android.content.Intent
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity

object LoginIntentFactory {
    fun createLoginIntent(context: Context, esewaPayment: EsewaPayment?): Intent {
        val intent = Intent(context, ESewaLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        intent.putExtra("com.esewa.android.sdk.payment", esewaPayment)
        return intent
    }
}
