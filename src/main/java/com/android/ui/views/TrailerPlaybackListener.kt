/*
 * Hides the trailer by setting the shared state to false once playback ends; all other player
 * states leave it as it is.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class TrailerPlaybackListener(
    private val showTrailer: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            showTrailer.value = false
        }
    }
}
