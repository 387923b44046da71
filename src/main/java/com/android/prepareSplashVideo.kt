/*
 * Points the player at a bundled video resource through an android.resource URI built from the
 * package name and resource id, then prepares it.
 */
package com.android

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

fun prepareSplashVideo(
    player: ExoPlayer,
    context: Context,
    videoResId: Int
) {
    val mediaItem = MediaItem.fromUri("android.resource://${context.packageName}/$videoResId")
    player.setMediaItem(mediaItem)
    player.prepare()
}
