/*
 * Unregisters the volume receiver from the same context when the owning DisposableEffect is
 * disposed.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class ReceiverUnregisterEffect(
    private val context: Context,
    private val receiver: VolumeChangeReceiver
) : DisposableEffectResult {

    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
