/*
 * Pointer handler that toggles the player controls on a single tap, refreshing brightness and
 * volume state just before, so the controls show current values.
 */
package com.android.ui.views

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.offline.Download
import com.api.model.NetworkStatus

class TapHandler(
    private val offlineDownload: Download?,
    private val activity: Activity,
    private val context: Context,
    private val showEpgState: MutableState<Boolean>,
    private val nextContentDetailsState: MutableState<Boolean>,
    private val networkStatusState: State<NetworkStatus>,
    private val isPlayerReadyState: MutableState<Boolean>,
    private val brightnessValueState: MutableState<Float>,
    private val playerVolumeState: MutableState<Float>,
    private val controlsVisibleState: MutableState<Boolean>,
    private val lastControlShowTimestampState: MutableState<Long>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = {
                //If epg shown don't open this
                if ((!showEpgState.value) && !nextContentDetailsState.value &&
                    (networkStatusState.value != NetworkStatus.Lost || offlineDownload != null) &&
                    !activity.isInPictureInPictureMode &&
                    isPlayerReadyState.value
                ) {
                    // A negative window brightness means no override is set, so the actual level
                    // is unknown here and 0.5f is used as the midpoint.
                    brightnessValueState.value =
                        activity.window.attributes.screenBrightness.takeIf { it >= 0 } ?: 0.5f
                    playerVolumeState.value = getSystemVolume(context)
                    controlsVisibleState.value = !controlsVisibleState.value
                    // The timestamp is recorded only when the controls become visible, not when a
                    // tap hides them.
                    if (controlsVisibleState.value) {
                        lastControlShowTimestampState.value = System.currentTimeMillis()
                    }
                }

            }
        )
    }
}
