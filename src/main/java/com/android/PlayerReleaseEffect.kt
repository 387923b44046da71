/*
 * Disposable-effect result that releases the ExoPlayer when the effect is disposed, freeing its
 * resources.
 */
package com.android

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseEffect(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
