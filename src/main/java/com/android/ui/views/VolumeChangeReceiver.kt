/*
 * Listens for the system volume-changed broadcast and passes the new music-stream volume, as a
 * fraction, to the callback given at construction.
 */
package com.android.ui.views

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioManager
import android.content.Intent
import android.util.Log

class VolumeChangeReceiver(private val onBrightnessChange: (Float) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
            Log.e("TAG", "onReceive: ", )
            onBrightnessChange(getSystemVolume(context!!))
      }
    }
}

/** The music stream volume as a fraction of its maximum, 0f..1f. */
fun getSystemVolume(context: Context): Float {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Integer levels are converted before dividing; for example level 7 of a maximum of 15 gives
    // about 0.467f.
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
}
