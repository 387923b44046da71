/*
 * Makes sure app colors are stored, saving a fixed fallback palette when none exist, then sets the
 * flag that shows the user sheet.
 */
package com.android

import com.api.apiutils.isNull
import com.api.model.AppColors

fun ensureAppColorsAndShowUserSheet(
    activity: SplashActivity
) {
    if (activity.prefManager.getAppColors().isNull()) {
        activity.prefManager.setAppColors(
            AppColors(
                "#8B1836",
                "#500B1B",
                "#8B1836",
                "#FFFFFF",
                "#000000",
                "#000000",
                "#B3000000",
                "#000000",
                "#000000"
            )
        )
    }
    // This runs whether or not colors were already stored.
    activity.showUserSheet.value = true
}
