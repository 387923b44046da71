package com.android

/**
 * Checks if splash ad should be displayed based on configuration.
 */
fun checkSplashAdVisibility(
    activity: SplashActivity,
    onSplashDone: () -> Unit
) {
    // A missing config level or a null visibility counts as hidden.
    val showSplashAd = activity.prefManager.getBaseAppConfig()?.configuration?.adsConfiguration?.splashAd?.visibility == true
    if (showSplashAd) {
        activity.showSplashAd.value = true
    } else {
        onSplashDone()
    }
}
