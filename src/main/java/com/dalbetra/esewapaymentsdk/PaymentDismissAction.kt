/*
 * Hides the payment activity's progress indicator, then finishes it through ActivityUtils; the
 * Unit argument is ignored.
 */
package com.dalbetra.esewapaymentsdk

import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity

internal class PaymentDismissAction(private val activity: EsewaPaymentActivity) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        activity.dismissProgress()
        ActivityUtils.finishActivity(activity)
    }
}
