/*
 * Moves focus across six one-character OTP boxes as the user types: filling a box jumps to the
 * next, and emptying one jumps back to the previous. One watcher is made per box, and the box's id
 * picks which neighbours apply.
 */
package com.dalbetra.esewapaymentsdk

import android.text.Editable
import android.text.TextWatcher
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText

class OtpTextWatcher(
    private val activity: ESewaPaymentConfirmActivity,
    private val view: CustomEditText
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs after each edit, reading the whole current text of the watched box.
     */
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // An id matching none of the six cases changes nothing.
        when (view.id) {
            R.id.firstET -> {
                // The first box only moves forward; clearing it keeps focus there since there is
                // no earlier box.
                if (text.length == 1)
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).secondEditText.requestFocus()
                else return
            }
            R.id.secondET -> {
                if (text.length == 1)
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).thirdEditText.requestFocus()
                if (text.isEmpty())
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).firstEditText.requestFocus()
            }
            R.id.thirdET -> {
                // Only a length of exactly one moves forward; pasting two characters, e.g. "12",
                // leaves focus where it is.
                if (text.length == 1)
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).fourthEditText.requestFocus()
                else if (text.isEmpty())
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).secondEditText.requestFocus()

            }
            R.id.forthET -> {
                if (text.length == 1)
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).fifthEditText.requestFocus()
                else if (text.isEmpty())
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).thirdEditText.requestFocus()
            }
            R.id.fifthET -> {
                if (text.length == 1)
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).sixthEditText.requestFocus()
                else if (text.isEmpty())
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).fourthEditText.requestFocus()
            }
            // The last box only moves back, since no box follows it.
            R.id.sixthET -> {
                if (text.isEmpty())
                    (activity.binding as ActivityPaymentConfirmationSdkBinding).fifthEditText.requestFocus()
            }
        }
    }

}
