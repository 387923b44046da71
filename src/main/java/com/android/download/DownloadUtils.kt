/*
 * Builds a DASH media source for a stored download and starts playback on the given player. Every
 * source reads through a CacheDataSource over the shared SimpleCache and uses HTTP as its
 * upstream. When the request has stream keys, playback is limited to them. A request that carries
 * an offline key set id gets a Widevine DRM session manager in playback mode with that key set;
 * any other request gets a plain DASH source. Replacing the player's source, preparing it and
 * setting play-when-ready are the final steps.
 */
package com.android.download

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.source.MediaSource
import com.api.apiutils.isNull
import java.util.UUID

fun playDownload(
    context: Context,
    download: Download?,
    cache: SimpleCache,
    player: ExoPlayer,
) {
    // Returns before touching the player when isNull reports the download missing.
    if (download.isNull()) return

    // The request id becomes the media id, or empty when absent. Every branch below shares this
    // one builder, and each builds it only after adding its DRM data and stream keys.
    val mediaItemBuilder = MediaItem.Builder()
        .setUri(download?.request?.uri)
        .setMediaId(download?.request?.id ?: "")

    val mediaSource: MediaSource = download?.request?.let {
        val keySetId = it.keySetId
        if (keySetId != null) {
            // DRM Dash stream
            val drmCallback = object : MediaDrmCallback {
                override fun executeProvisionRequest(
                    uuid: UUID,
                    request: ExoMediaDrm.ProvisionRequest
                ): MediaDrmCallback.Response {
                    return MediaDrmCallback.Response(ByteArray(0)) // Stub provisioning response
                }

                override fun executeKeyRequest(
                    uuid: UUID,
                    request: ExoMediaDrm.KeyRequest
                ): MediaDrmCallback.Response {
                    return MediaDrmCallback.Response(ByteArray(0)) // Stub key response
                }
            }
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(drmCallback)

            // MODE_PLAYBACK with a key set id makes the session manager restore the stored keys
            // for playback instead of requesting new ones.
            drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId)

            // The media item carries the same Widevine UUID and key set id, so its DRM
            // configuration matches the session manager.
            mediaItemBuilder.setDrmUuid(C.WIDEVINE_UUID)
            mediaItemBuilder.setDrmKeySetId(keySetId)

            val upstream = DefaultHttpDataSource.Factory()
            // FLAG_BLOCK_ON_CACHE waits while another reader holds a cache span;
            // FLAG_IGNORE_CACHE_ON_ERROR falls back to the upstream if a cache read fails.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)

            // Each stored key is copied field by field into a new StreamKey. With no keys the
            // result is empty, setStreamKeys is skipped, and the item is not filtered.
            val streamKeys = it.streamKeys
                .map { streamKey -> StreamKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex) }
                .takeIf { list -> list.isNotEmpty() } ?: emptyList()
            if (streamKeys.isNotEmpty()) {
                mediaItemBuilder.setStreamKeys(streamKeys)
            }

            // The provider lambda returns the same prebuilt session manager for every media item.
            val dashMediaSourceFactory = DashMediaSource.Factory(cacheDataSourceFactory)
                .setDrmSessionManagerProvider { drmSessionManager }

            dashMediaSourceFactory.createMediaSource(mediaItemBuilder.build())
        } else {
            // Non-DRM Dash stream (offline downloaded)
            val upstream = DefaultHttpDataSource.Factory()
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)

            val streamKeys = it.streamKeys
                .map { streamKey -> StreamKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex) }
                .takeIf { list -> list.isNotEmpty() } ?: emptyList()
            if (streamKeys.isNotEmpty()) {
                mediaItemBuilder.setStreamKeys(streamKeys)
            }

            DashMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(mediaItemBuilder.build())
        }
    } ?: run {
        // No download request: plain Dash stream without DRM

        val upstream = DefaultHttpDataSource.Factory()
        // Reached only when download?.request is null, because the let block always yields a
        // source. The stream key lookup therefore finds nothing here, and the item plays
        // unfiltered.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstream)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)

        val streamKeys = download?.request?.streamKeys
            ?.map { streamKey -> StreamKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex) }
            ?.takeIf { list -> list.isNotEmpty() } ?: emptyList()
        if (streamKeys.isNotEmpty()) {
            mediaItemBuilder.setStreamKeys(streamKeys)
        }

        DashMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(mediaItemBuilder.build())

    }

    // setMediaSource replaces whatever the player had queued, and prepare starts loading.
    // playWhenReady begins playback once enough is buffered.
    player.setMediaSource(mediaSource)
    player.prepare()
    player.playWhenReady = true
}
