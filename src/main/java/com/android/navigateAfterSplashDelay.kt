/*
 * Suspends for the given milliseconds, then navigates onward unless isForced is true; null counts
 * as not forced.
 */
package com.android

import com.api.apiutils.isNull
import kotlinx.coroutines.delay

internal suspend fun navigateAfterSplashDelay(
    duration: Long,
    isForced: Boolean?,
    onNavigateNext: () -> Unit
) {
    delay(duration)
    if (isForced == false || isForced.isNull()) {
        onNavigateNext()
    }
}
