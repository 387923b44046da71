/*
 * Switches the login form between mobile-number and email entry as tabs are selected: tab 0 shows
 * the mobile field, tab 1 the email field.
 */
package com.dalbetra.esewapaymentsdk

import android.view.View
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity
import com.google.android.material.tabs.TabLayout

class LoginTabListener(private val activity: ESewaLoginActivity) : TabLayout.OnTabSelectedListener {
    /**
     * Visibility follows the layout's selected position, while the clearing below follows the tab
     * argument.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (activity.binding as PaymentBinding).editTextMobileNo.visibility =
            if ((activity.binding as PaymentBinding).tabLayout.selectedTabPosition == 0) View.VISIBLE else View.GONE
        (activity.binding as PaymentBinding).editTextEmail.visibility =
            if ((activity.binding as PaymentBinding).tabLayout.selectedTabPosition == 1) View.VISIBLE else View.GONE
        // Both known tabs wipe input and errors from both fields; a null tab or any other position
        // returns before the secret field below is cleared.
        when (tab?.position) {
            0 -> {
                (activity.binding as PaymentBinding).editTextEmail.clearInput()
                (activity.binding as PaymentBinding).editTextMobileNo.clearInput()
                (activity.binding as PaymentBinding).editTextMobileNo.clearError()
                (activity.binding as PaymentBinding).editTextEmail.clearError()
            }

            1 -> {
                (activity.binding as PaymentBinding).editTextEmail.clearInput()
                (activity.binding as PaymentBinding).editTextMobileNo.clearInput()
                (activity.binding as PaymentBinding).editTextMobileNo.clearError()
                (activity.binding as PaymentBinding).editTextEmail.clearError()
            }

            else -> return
        }
        (activity.binding as PaymentBinding).thirdEditText.setText("")

    }

    /**
     * Nothing happens on unselect or reselect, so tapping the current tab keeps the entered
     * values.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
