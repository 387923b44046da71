/*
 * Two display flags plus an optional local start-time string, null by default.
 */
package com.android.utils

data class WatchNowResult(
    val showWatchNow: Boolean,
    val showStartsAtMessage: Boolean,
    val startsAtLocal: String? = null
)
