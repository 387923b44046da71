/*
 * Player listener that copies ExoPlayer events into Compose state read by the player UI. It
 * records video size, the playing and ready flags, the raw playback state and errors, and it
 * rebuilds the ad cue list whenever the timeline changes. When playback ends, an offline download
 * exits the screen. Streamed content instead saves continue-watching progress, opens next-content
 * details and hides the controls. Events arrive only while it is added to the player, and
 * PlayerListenerEffect removes it.
 */
package com.android.ui.views

import android.util.Log
import androidx.annotation.OptIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.Download

class PlaybackListener(
    private val videoWidthState: MutableState<Int>,
    private val videoHeightState: MutableState<Int>,
    private val adCuePoints: SnapshotStateList<Long>,
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>,
    private val playbackExceptionState: MutableState<PlaybackException?>,
    private val offlineDownload: Download?,
    private val doExit: () -> Unit,
    private val updateContinueWatching: () -> Unit,
    private val playerStateState: MutableState<Int>,
    private val isPlayerReadyState: MutableState<Boolean>,
    private val showContentAdvisoryState: MutableState<Boolean>,
    private val nextContentDetailsState: MutableState<Boolean>,
    private val controlsVisibleState: MutableState<Boolean>
) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        videoWidthState.value = videoSize.width
        videoHeightState.value = videoSize.height
    }

    @OptIn(UnstableApi::class)
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // The list is rebuilt from scratch on each timeline change, so cues from a previous item
        // never survive.
        adCuePoints.clear()
        val window = Timeline.Window()
        val period = Timeline.Period()
        if (timeline.windowCount > 0) {
            for (i in 0 until timeline.windowCount) {
                timeline.getWindow(i, window)
                // Live or otherwise dynamic windows, and windows of unknown duration, contribute
                // no cues.
                if (!window.isDynamic && window.durationMs != C.TIME_UNSET) {
                    val startPeriodIndex = window.firstPeriodIndex
                    val endPeriodIndex = window.lastPeriodIndex
                    if (startPeriodIndex <= endPeriodIndex) {
                        for (j in startPeriodIndex..endPeriodIndex) {
                            timeline.getPeriod(j, period)
                            for (k in 0 until period.adGroupCount) {
                                val adTimeUs = period.getAdGroupTimeUs(k)
                                // Negative times, such as C.TIME_END_OF_SOURCE used for post-roll
                                // groups, are dropped; microseconds become milliseconds, so
                                // 15000000 becomes 15000.
                                if (adTimeUs != C.TIME_UNSET && adTimeUs >= 0) {
                                    adCuePoints.add(adTimeUs / 1000)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sorting keeps cues ascending even when several periods or windows add them out of order.
        adCuePoints.sort()
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Cleared first so that even the recovered case below shows as not playing until the
        // player reports playing again.
        isPlayingState.value = false
        if (error.errorCode == 1002) {
            // Fell behind the live window: jump back to the default position
            exoPlayer.seekToDefaultPosition()
            // Preparing again restarts loading from the reset position; returning early skips
            // storing the error, so no error is surfaced.
            exoPlayer.prepare()
            return
        }
        playbackExceptionState.value = error
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        playerStateState.value = playbackState
        // Runs on every transition into READY, including after buffering, so the advisory flag is
        // set again each time.
        if (playbackState == Player.STATE_READY) {
            isPlayerReadyState.value = true
            showContentAdvisoryState.value = true
        }
        if (playbackState == Player.STATE_ENDED) {
            // A non-null download means offline playback, which simply exits instead of offering
            // next content.
            if (offlineDownload != null) {
                doExit()
            } else {
                updateContinueWatching()
                nextContentDetailsState.value = true
                controlsVisibleState.value = false
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        isPlayingState.value = isPlaying
    }

    @OptIn(UnstableApi::class)
    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        tracks.groups.forEach { group ->
            if (group.type == C.TRACK_TYPE_AUDIO) {
                // Only logs a label per audio track; a missing language becomes und and falls to
                // the numbered label, and no state is changed.
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    val lang = format.language ?: "und"
                    val label = when (lang) {
                        "eng" -> "English"
                        "hin" -> "Hindi"
                        else -> "Audio Track $i"
                    }
                    Log.d("AudioTrackLabel", "Track $i: $label")
                }
            }
        }
    }
}
