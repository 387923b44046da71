/*
 * Renews offline DRM licences for finished media downloads as a Hilt-injected WorkManager
 * coroutine worker. doWork walks every completed entry in the ExoPlayer download index and passes
 * each request to renewLicense. renewLicense decodes the request's JSON payload into a
 * BanglaContent and fetches an entitlement stream for its id. When access is allowed, it takes the
 * PSSH from the chosen manifest, acquires a Widevine licence and resubmits the same download with
 * the new key set id through DownloadService.
 */
package com.android.download

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.hilt.work.HiltWorker
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.android.utils.extractPsshFromMpd
import com.android.utils.getOfflineId
import com.api.PrefManager
import com.api.RepositoryImpl.ContentRepositoryImpl
import com.api.database.AppDatabase
import com.api.model.BanglaContent
import com.api.model.entitlement.EntitlementStream
import com.api.network.ApiError
import com.api.network.ApiState
import com.google.gson.Gson

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WorkManager supplies the context and parameters through assisted injection, while Hilt provides
 * the download manager, preferences, database and repository.
 */
@HiltWorker
class LicenseRenewalWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val downloadManager: DownloadManager,
    internal val prefManager: PrefManager,
    internal val appDatabase: AppDatabase,
    private val contentRepositoryImpl: ContentRepositoryImpl
) : CoroutineWorker(context, params) {

    /**
     * Only STATE_COMPLETED downloads are read, and `use` closes the cursor even if a renewal
     * throws, such as when Gson rejects a malformed payload.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Every completed download gets a fresh offline licence.
        downloadManager.downloadIndex.getDownloads(Download.STATE_COMPLETED).use { cursor ->
            while (cursor.moveToNext()) renewLicense(cursor.download.request)
        }
        // Failures inside the launched licence coroutine are only logged there and do not change
        // this result.
        Result.success()
    }

    /**
     * The request's data bytes are read as UTF-8 JSON for BanglaContent; if data is null, bc is
     * null and an empty id is sent to the entitlement call.
     */
    private suspend fun renewLicense(request: DownloadRequest) {
        val bc = request.data?.let { String(it, Charsets.UTF_8) }?.let {
            Gson().fromJson(
                it,
                BanglaContent::class.java
            )
        }
        // Only the success callback does work; an ApiError is ignored, so that download keeps its
        // existing licence.
        callEntitlementApi(bc?.id?:"", success = {
            if (it.access != "deny" && it.offlinePlayback != false) {
                // The URL is picked by getPlaybackUrl; if no play URL exists, an empty string is
                // used for the manifest.
                val playbackUrl =
                    it.getPlaybackUrl()?.url ?: ""

                Uri.parse(playbackUrl)
                // The licence endpoint comes from the cached base app config and is empty when any
                // part of that path is missing.
                val licenseUrl =  prefManager.baseAppConfig?.configuration?.paths?.license ?: ""

                val drmMap: Map<String, String> = mapOf("Authorization" to "Bearer TOKEN")
                // Fetch the PSSH and a fresh license off the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // If no PSSH is found, the `pssh!!` below throws, and the catch block logs
                        // it without resubmitting.
                        val pssh = extractPsshFromMpd(mpdUrl = playbackUrl)
                        getOfflineId(bc?.id ?: "", appDatabase.getCurrentProfile()?.profileId ?: "")
                        val data = DrmLicenseHelper.acquireWidevineLicense(
                            licenseUrl = licenseUrl,
                            initData = pssh!!,
                            headers = drmMap,
                            prefManager = prefManager,
                            playUrls = it.getPlaybackUrl()!!,
                            drmToken = it.getDrmToken(),
                            contentID = bc?.id ?: ""
                        )

                        // The first element of the returned pair is the key set id; when it is
                        // null, nothing is resubmitted.
                        data.first?.let {

// Prepare a new download request with renewed license
                            DownloadRequest.Builder(
                                request.id,                     // Keep the same ID
                                request.uri                     // Keep the same content URI
                            )
                                .setMimeType(request.mimeType)
                                .setStreamKeys(request.streamKeys)
                                .setCustomCacheKey(request.customCacheKey)
                                .setData(request.data)
                                .setKeySetId(it)
                                .build().let {
                                    // Restart the download with new license
                                    DownloadService.sendAddDownload(
                                        applicationContext,
                                        MediaDownloadService::class.java,
                                        it,
                                        false // foreground
                                    )
                                    Log.d("LicenseRenewal", "License renewed for ${bc?.title}")
                                }
                        }


                    } catch (e: Exception) {
                        // Any failure here leaves the stored download and its old key set
                        // untouched.
                        Log.e("startDownload: ", e.toString())
                    }
                }
            }

        }, apiError = {})

    }

    /**
     * Turns the repository's ApiState into callbacks: Success passes the body, Fail passes the
     * error, and any other state calls neither.
     */
    suspend fun callEntitlementApi(
        contentId: String,
        success: (entitlement: EntitlementStream) -> Unit,
        apiError: (error: ApiError) -> Unit
    ) {
        val res = contentRepositoryImpl.getEntitlementStream(contentId, true)

        when (res) {
            is ApiState.Success<EntitlementStream> -> {
                success(res.body)
            }


            is ApiState.Fail -> {
                apiError(res.body)
            }

            else -> {

            }
        }
    }

    /**
     * A drmToken in the base app config takes precedence over the one in this stream's playback
     * details.
     */
    fun EntitlementStream.getDrmToken(): String? {
        val drmToken = prefManager.getBaseAppConfig()?.configuration?.drmToken ?: playbackDetails?.drmToken
        // Only whether a token exists is logged, never its value.
        Log.e("TAG", "getDrmToken: ${drmToken != null}")
        return drmToken
    }

    /**
     * DASH is preferred; for example, formats [HLS, DASH] yield DASH, [HLS] yields HLS, and a
     * missing or empty list yields null.
     */
    fun EntitlementStream.getPlaybackUrl(): EntitlementStream.Playurls? {
        val url = this.playbackDetails?.playurls?.find {
            it.streaming_format == "DASH"
        } ?: this.playbackDetails?.playurls?.firstOrNull()
        return url
    }

}
