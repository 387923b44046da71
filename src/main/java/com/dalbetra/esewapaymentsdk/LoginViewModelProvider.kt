/*
 * Supplies the PaymentConfirmViewModel scoped to the login activity, so repeated calls return the
 * same instance while that activity's ViewModel store lives.
 */
package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.ViewModelProvider
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity

class LoginViewModelProvider(private val activity: ESewaLoginActivity) :
    () -> PaymentConfirmViewModel {
    override fun invoke(): PaymentConfirmViewModel {
        return ViewModelProvider(activity).get(
            PaymentConfirmViewModel::class.java
        )
    }
}
