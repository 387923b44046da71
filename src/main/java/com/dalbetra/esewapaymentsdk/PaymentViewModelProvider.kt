/*
 * Returns the PaymentConfirmViewModel scoped to the payment activity; ViewModelProvider reuses one
 * instance across calls and configuration changes.
 */
package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.ViewModelProvider
import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity

internal class PaymentViewModelProvider(private val activity: EsewaPaymentActivity) :
    () -> PaymentConfirmViewModel {
    override fun invoke(): PaymentConfirmViewModel {
        return ViewModelProvider(activity).get(PaymentConfirmViewModel::class.java)
    }
}
