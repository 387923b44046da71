/*
 * Ends a Compose effect by cancelling its pending job and removing the skip listener from the
 * player.
 */
package com.android.ui.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class PlayerSkipButtonDisposable(
    private val job: Ref.ObjectRef<Job?>,
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerSkipListener,
) : DisposableEffectResult {
    override fun dispose() {
        // Nothing is cancelled when no job was stored.
        job.element?.cancel()
        exoPlayer.removeListener(listener)
    }
}
