/*
 * Detaches the playback listener from the player when the owning DisposableEffect leaves
 * composition or restarts.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: PlaybackListener
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
