/*
 * Animates the scroll state to the given offset and suspends until the animation ends.
 */
package com.android.ui.views

import androidx.compose.foundation.ScrollState

suspend fun scrollToLive(liveScrollState: ScrollState, scrollValue: Int) {
    liveScrollState.animateScrollTo(scrollValue)
}
