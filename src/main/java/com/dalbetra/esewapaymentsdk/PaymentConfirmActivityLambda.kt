/*
 * When invoked, hides the confirm activity's loading indicator and then closes that activity
 * through ActivityUtils.
 */
package com.dalbetra.esewapaymentsdk

import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity

class PaymentConfirmActivityLambda(
    private val activity: ESewaPaymentConfirmActivity
) : Function1<Unit, Unit> {
    override fun invoke(event: Unit): Unit {
        activity.hideLoading()
        ActivityUtils.closeActivity(activity)
    }
}
