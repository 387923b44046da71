/*
 * Compose disposable-effect result that detaches the given listener from the ExoPlayer when the
 * effect is disposed.
 */
package com.android

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ListenerRemovalEffect(
    private val player: ExoPlayer,
    private val listener: SplashVideoPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
