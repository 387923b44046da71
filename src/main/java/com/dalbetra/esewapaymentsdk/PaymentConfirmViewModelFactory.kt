/*
 * Supplies the screen's view model through ViewModelProvider, so repeated calls return the same
 * instance while the activity's ViewModelStore lives.
 */
package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.ViewModelProvider

import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity

internal class PaymentConfirmViewModelFactory(private val activity: ESewaPaymentConfirmActivity): () -> PaymentConfirmViewModel {
    override fun invoke(): PaymentConfirmViewModel {
        return ViewModelProvider(activity).get(PaymentConfirmViewModel::class.java)
    }
}
