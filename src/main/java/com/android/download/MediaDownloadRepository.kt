/*
 * Downloads Widevine-protected media for offline play through a Media3 DownloadManager, and
 * exposes the state of one tracked download as flows. startDrmDownload gets an offline license
 * from DrmLicenseHelper, prepares a DownloadHelper, narrows DASH tracks to the stored quality
 * preference, and embeds the content as JSON in the request data. It then skips duplicates and
 * hands the request to MediaDownloadService. renewLicense gets a new license in the background and
 * resubmits an existing request with the new key set id. The listener registered in init reacts
 * only to the id most recently passed to startDrmDownload.
 */
package com.android.download

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.android.analytics.AnalyticsProvider
import com.android.utils.extractPsshFromMpd
import com.android.utils.getOfflineId
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.DownloadQuality
import com.api.model.entitlement.EntitlementStream
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * One shared instance, so the listener and currentRequestId are common to every caller that starts
 * a download.
 */
@Singleton
@UnstableApi
class MediaDownloadRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloadManager: DownloadManager,
    private val prefManager: PrefManager
) {

    /**
     * Set at the start of startDrmDownload. Until then it is null, so the listener ignores every
     * update. A second download replaces the first as the tracked one.
     */
    private var currentRequestId: String? = null

    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading

    /**
     * Fraction from 0 to 1. For example, 250 of 1000 bytes gives 0.25.
     */
    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress

    private val _isDownloaded = MutableStateFlow(false)
    val isDownloaded: StateFlow<Boolean> = _isDownloaded

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                // Updates for any download other than the tracked one are dropped, so the three
                // flows never mix downloads.
                if (download.request.id != currentRequestId) return

                // True only while data is moving. Queued, stopped, failed and completed downloads
                // all give false.
                _isDownloading.value = download.state == Download.STATE_DOWNLOADING
                // Content length is unknown or zero before the size is known, which gives 0. The
                // coerceIn keeps rounding or a growing byte count from going above 1.
                val percent = if (download.contentLength > 0) {
                    (download.bytesDownloaded.toFloat() / download.contentLength).coerceIn(0f, 1f)
                } else {
                    0f
                }
                _progress.value = percent
                _isDownloaded.value = download.state == Download.STATE_COMPLETED
            }
        })
    }

    /**
     * Returns at once. The work runs on a new IO scope that no caller cancels. A missing
     * playbackUrl, or a manifest without PSSH data, throws inside that scope and is only logged.
     */
    fun renewLicense(
        request: DownloadRequest,
        content: BanglaContent?,
        profileId: String?,
        playbackUrl: EntitlementStream.Playurls?,
        drmToken: String?
    ) {
        // Empty when there is no playback url. The same value is used for PSSH extraction below.
        val licenseUrl = playbackUrl?.url ?: ""
        Uri.parse(licenseUrl)

        val baseAppConfig = prefManager.baseAppConfig
        // The license server comes from the stored app config and is empty when the config is
        // absent.
        val licenseServerUrl = baseAppConfig?.configuration?.paths?.license ?: ""
        val drmRequestHeaders = mapOf(
            "Authorization" to "Bearer TOKEN",
        )

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // PSSH data read from the manifest at the playback url becomes the Widevine init
                // data.
                val cmafPair = extractPsshFromMpd(licenseUrl)
                val initData = cmafPair!!
                val contentId = content?.id ?: ""
                getOfflineId(contentId, profileId ?: "")

                // 1. Acquire License
                val renewal = DrmLicenseHelper.acquireWidevineLicense(
                    licenseUrl = licenseServerUrl,
                    initData = initData,
                    headers = drmRequestHeaders,
                    prefManager = prefManager,
                    playUrls = playbackUrl!!,
                    drmToken = drmToken,
                    contentID = contentId
                )
                // The first value is the offline key set id. The second holds the license and
                // playback remaining seconds, in that order.
                val keySetId = renewal?.first
                val licenseAllowance = renewal?.second


                // Without a key set id nothing is resubmitted, and the old request stays as it is.
                if (keySetId != null) {
                    // Copies every field of the old request and changes only the key set id.
                    // Keeping the same id makes DownloadManager merge this into the existing
                    // download instead of starting a separate one.
                    val newRequest = DownloadRequest.Builder(request.id, request.uri)
                        .setMimeType(request.mimeType)
                        .setStreamKeys(request.streamKeys)
                        .setCustomCacheKey(request.customCacheKey)
                        .setData(request.data)
                        .setKeySetId(keySetId)
                        .build()

                    // The final false sends the request without asking for the service to run in
                    // the foreground.
                    DownloadService.sendAddDownload(
                        context,
                        MediaDownloadService::class.java,
                        newRequest,
                        false
                    )
                    Log.d("LicenseRenewal", "License renewed for ${content?.title}")
                }

            }catch (e: Exception){
                Log.e("startDownload: ", e.toString())
            }


        }
    }

    /**
     * Runs on IO. It returns without scheduling when a non-failed download already exists for this
     * id, or when a current download has the same id or uri. A failure to prepare or build the
     * request releases the helper and rethrows.
     */
    suspend fun startDrmDownload(
        context: Context,
        id: String,
        contentUri: Uri,
        licenseUrl: String,
        headers: Map<String, String> = emptyMap(),
        initData: ByteArray,
        content: BanglaContent?,
        prefManager: PrefManager,
        playurls: EntitlementStream.Playurls,
        drmToken: String?

    ): Unit = withContext(Dispatchers.IO) {
        // Set before any step that can throw or return early, so the flows track this id even when
        // nothing gets scheduled.
        currentRequestId = id
        // A missing or unknown preference falls back to LOW.
        val downloadQuality = when (prefManager.getDownloadQuality()) {
            "HIGH" -> DownloadQuality.HIGH
            "MEDIUM" -> DownloadQuality.MEDIUM
            "LOW" -> DownloadQuality.LOW
            else -> DownloadQuality.LOW
        }

        val contentId = content?.id ?: ""
        // 1. Acquire License
        val renewal = DrmLicenseHelper.acquireWidevineLicense(
            licenseUrl = licenseUrl,
            initData = initData,
            headers = headers,
            prefManager = prefManager,
            playUrls = playurls,
            drmToken = drmToken,
            contentID = contentId
        )
        val keySetId = renewal?.first // license keySetId

        val licenseAllowance = renewal?.second

        // 2. MediaItem with DRM
        val mediaItem = MediaItem.Builder()
            .setUri(contentUri)
            .setDrmUuid(C.WIDEVINE_UUID)
            .setDrmLicenseUri(licenseUrl)
            .setDrmKeySetId(keySetId)
            .setDrmLicenseRequestHeaders(headers)
            .build()

        // 3. Initialize DownloadHelper (prepare metadata)
        val renderersFactory = DefaultRenderersFactory(context)
        // The headers go on every manifest and segment fetch that the helper makes.
        val dataSourceFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers)

        // Also sets them as process-wide defaults for URLConnection, which affects later
        // connections anywhere in the process.
        headers.forEach { (key, value) ->
            java.net.URLConnection.setDefaultRequestProperty(key, value)
        }

        val helper = DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, dataSourceFactory)

        // Turns the helper's callback into a value that this coroutine can suspend on.
        val prepareDeferred = CompletableDeferred<Unit>()
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                prepareDeferred.complete(Unit)
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                prepareDeferred.completeExceptionally(e)
            }
        })
        // suspend until ready
        try {
            prepareDeferred.await()
        } catch (e: Exception) {
            // NonCancellable lets the release finish even when the await failed because this
            // coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.Main) { helper.release() }
            throw e
        }

        // Must run before serialization, so that the remaining license and playback seconds are
        // saved in the request data.
        licenseAllowance?.let {
            content?.licenseRemainingSec = it.first
            content?.playbackRemainingSec = it.second
        }

        // 4. Serialize content metadata BEFORE building request
        val metadataJson = Gson().toJson(content)
        // The JSON bytes become the request data, which can be read back later from
        // Download.request.data.
        val metadataBytes = metadataJson.toByteArray(Charsets.UTF_8)

        // 5. Base download request (includes metadata)
        var downloadRequest = try {
            // The helper's request already holds the tracks it selected. Any DASH keys built below
            // replace them.
            helper.getDownloadRequest(id, metadataBytes)
        } catch (e: Exception) {
            withContext(NonCancellable + Dispatchers.Main) { helper.release() }
            throw e
        }

        val manifest = helper.manifest
        val streamKeys = mutableListOf<StreamKey>()

        // Only DASH manifests are narrowed. For other formats, the helper's own track selection is
        // kept.
        if (manifest is DashManifest) {
            for (periodIndex in 0 until manifest.periodCount) {
                val period = manifest.getPeriod(periodIndex)
                for ((adaptationSetIndex, adaptationSet) in period.adaptationSets.withIndex()) {
                    when (adaptationSet.type) {
                        C.TRACK_TYPE_VIDEO -> {
                            // iterate through representations and pick by quality
                            adaptationSet.representations.forEachIndexed { repIndex, rep ->
                                val f = rep.format
                                // For heights of 240, 360, 480, 720 and 1080, LOW picks 240 and
                                // 360, MEDIUM picks 480, and HIGH picks 720 and 1080. A
                                // representation with no height is taken only by HIGH. When no
                                // height falls in range, that set gets no video key.
                                val selectRep = when (downloadQuality) {
                                    DownloadQuality.LOW ->
                                        if (f.height != Format.NO_VALUE) f.height <= 360 else false
                                    DownloadQuality.MEDIUM ->
                                        if (f.height != Format.NO_VALUE) f.height in 361..560 else false
                                    DownloadQuality.HIGH ->
                                        if (f.height != Format.NO_VALUE) f.height > 560 else true
                                }

                                if (selectRep) {
                                    streamKeys.add(StreamKey(periodIndex, adaptationSetIndex, repIndex))
                                }
                            }
                        }
                        // Only the first representation of each audio or text set is kept, so a
                        // single language or subtitle track goes with the video.
                        C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT -> {
                            // choose a sensible default audio/subtitle representation (first)
                            adaptationSet.representations.firstOrNull()?.let {
                                streamKeys.add(StreamKey(periodIndex, adaptationSetIndex, 0))
                            }
                        }
                    }
                }
            }
        }

        // An empty list means no DASH keys were built, and the helper's own selection is kept.
        if (streamKeys.isNotEmpty()) {
            downloadRequest = downloadRequest.copyWithKeys(streamKeys)
        }


        // 6. Avoid duplicate downloads
        val downloadIndex = downloadManager.downloadIndex
        var existing: Download? = null
        try {
            // A failed index lookup is treated the same as no download.
            existing = downloadIndex.getDownload(id)
        } catch (e: Exception) {
            // treated as no existing download
        }
        val state = existing?.state
        if (state != null) {
            // Queued, downloading, stopped, removing and completed downloads all cause a skip.
            // Only a failed download is added again.
            if (state != Download.STATE_FAILED) {
                withContext(Dispatchers.Main) { helper.release() }
                return@withContext
            }
        }
        val activeDownloads = downloadManager.currentDownloads
        val isActive = activeDownloads.any {
            // Matching on uri also blocks the same content from being added under a different id.
            it.request.id == id || it.request.uri == contentUri
        }
        if (isActive) {
            withContext(Dispatchers.Main) { helper.release() }
            return@withContext
        }

        // 7. Schedule download
        DownloadService.sendAddDownload(
            context,
            MediaDownloadService::class.java,
            downloadRequest,
            true
        )

        // Release helper after scheduling, on the main thread where it selected the tracks
        withContext(Dispatchers.Main) { helper.release() }

        // 8. Track analytics
        AnalyticsProvider.getInstance()?.tracker?.downloadInitiated(content)
    }


    /**
     * Builds a copy of the request in which only the stream keys change. The id, data, cache key
     * and key set id all carry over.
     */
    fun DownloadRequest.copyWithKeys(newKeys: MutableList<StreamKey>): DownloadRequest {
        return DownloadRequest.Builder(this.id, this.uri)
            .setMimeType(this.mimeType)
            .setStreamKeys(newKeys)
            .setCustomCacheKey(this.customCacheKey)
            .setData(this.data)
            .setKeySetId(this.keySetId)
            .build()
    }


}
