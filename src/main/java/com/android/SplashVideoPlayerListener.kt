/*
 * Player listener for the splash video: once the player is ready it sets the shared isPrepared
 * state to true and starts playback, and it calls onVideoEnded when playback ends.
 */
package com.android

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class SplashVideoPlayerListener(
    private val player: ExoPlayer,
    private val onVideoEnded: () -> Unit,
    private val isPrepared: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // Idle and buffering states fall through with no action.
        when (state) {
            Player.STATE_READY -> {
                isPrepared.value = true
                player.playWhenReady = true
            }

            Player.STATE_ENDED -> {
                onVideoEnded()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Errors also call onVideoEnded, so a failing video still ends the splash.
        onVideoEnded()
    }
}
