/*
 * Sends a non-null server response to the payment activity's handler; a null response hides the
 * progress indicator and shows a toast.
 */
package com.dalbetra.esewapaymentsdk

import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity

internal class PaymentResponseHandler(private val activity: EsewaPaymentActivity) :
    (String?) -> Unit {
    override fun invoke(response: String?) {
        if (response != null) {
            activity.handleServerResponse(response)
        } else {
            activity.dismissProgress()
            ActivityUtils.showToast(activity, "Issue in Response.")
        }
    }
}
