/*
 * Releases the ExoPlayer when the enclosing DisposableEffect is disposed; the player can't be used
 * afterwards.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class TrailerPlayerRelease(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
