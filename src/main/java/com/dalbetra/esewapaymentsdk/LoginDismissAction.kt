/*
 * Hides the login activity's progress indicator, then finishes it through ActivityUtils; the Unit
 * argument is ignored.
 */
package com.dalbetra.esewapaymentsdk

import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity

internal class LoginDismissAction(private val activity: ESewaLoginActivity) : (Unit) -> Unit {
    override fun invoke(view: Unit) {
        activity.dismissProgress()
        ActivityUtils.finishActivity(activity)
    }
}
