/*
 * On disposal, pauses and stops the player, then releases the IMA ads loader and finally the
 * player, making both unusable afterward.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader

class PlayerReleaseEffect(
    private val exoPlayer: ExoPlayer,
    private val imaAdsLoader: ImaAdsLoader
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.pause()
        exoPlayer.stop()
        imaAdsLoader.release()
        exoPlayer.release()
    }
}
