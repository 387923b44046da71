/*
 * Downloads an offline Widevine license for one piece of content and reports how long it stays
 * valid. The suspend function wraps an HTTP factory and the request context in HttpMediaDrm,
 * builds a DefaultDrmSessionManager on it, and drives an OfflineLicenseHelper with a Format
 * carrying the init data. Callers get the key set ID and remaining seconds, or two nulls on any
 * exception.
 */
package com.android.download

import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.api.PrefManager
import com.api.model.entitlement.EntitlementStream
import com.dalralio.ozel.media3sample.HttpMediaDrm
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DrmLicenseHelper {

    /**
     * Runs on Dispatchers.IO because downloadLicense blocks on the network.
     */
    suspend fun acquireWidevineLicense(
        licenseUrl: String,
        initData: ByteArray,
        mimeType: String = MimeTypes.VIDEO_MP4,
        headers: Map<String, String> = emptyMap(),
        prefManager: PrefManager,
        playUrls: EntitlementStream.Playurls,
        drmToken: String?,
        contentID:String
    ): Pair<ByteArray?, Pair<Long, Long>?> = withContext(Dispatchers.IO) {
        // HTTP factory for license requests
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("VideoApp")
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(30_000)

        // These headers go to the static URLConnection defaults, not to httpFactory, so they reach
        // connections process-wide.
        headers.forEach { (k, v) ->
            URLConnection.setDefaultRequestProperty(k, v)
        }

        val mediaDrm = HttpMediaDrm(licenseUrl, httpFactory,prefManager,playUrls,drmToken,contentID)

        val drmSessionManager: DefaultDrmSessionManager = DefaultDrmSessionManager.Builder().build(mediaDrm)

        val helper =  OfflineLicenseHelper(
            drmSessionManager,
            DrmSessionEventListener.EventDispatcher()
        )

        try {
            // Tagging the init data with WIDEVINE_UUID lets the session manager match the Widevine
            // scheme.
            val schemeData = DrmInitData.SchemeData(C.WIDEVINE_UUID, mimeType, initData)
            val drmInitData = DrmInitData(schemeData)

            val format = Format.Builder()
                .setDrmInitData(drmInitData)
                .setSampleMimeType(mimeType)
                .build()

            val keySetId = helper.downloadLicense(format)
            // Both values are in seconds.
            val rights = helper.getLicenseDurationRemainingSec(keySetId) // Pair<licenseDurationRemainingSec, playbackDurationRemainingSec>
            Pair(keySetId, Pair(rights.first, rights.second))
        } catch (e: Exception) {
            // Any exception, including one from downloadLicense, falls through to Pair(null,
            // null).
            e.printStackTrace()
            Pair(null, null)
        } finally {
            // Runs on success and failure, so the helper is always released.
            helper.release()
        }
    }
}
