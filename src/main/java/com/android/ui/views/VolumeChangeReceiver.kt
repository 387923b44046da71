package com.android.ui.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receives the platform volume broadcast and hands the current system volume to the callback.
 */
class VolumeChangeReceiver(private val onBrightnessChange: (Float) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
            Log.e("TAG", "onReceive: ", )
            // Reads the volume at broadcast time, so each change reports the latest level.
            onBrightnessChange(getSystemVolume(context!!))
      }
    }
}
