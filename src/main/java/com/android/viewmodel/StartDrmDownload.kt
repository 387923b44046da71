/*
 * Starts an offline DRM download for one content item. It reads the PSSH box from the stream's MPD
 * manifest and hands it, along with the license details and the playback URL, to the view model's
 * download repository.
 */
package com.android.viewmodel

import android.net.Uri
import android.util.Log
import com.android.utils.extractPsshFromMpd
import com.android.utils.getOfflineId
import com.api.model.BanglaContent
import com.api.model.entitlement.EntitlementStream

internal class StartDrmDownload(
    private val url: String,
    private val content: BanglaContent?,
    private val viewModel: ContentViewModel,
    private val videoUri: Uri,
    private val licenseUrl: String,
    private val headers: Map<String, String>,
    private val stream: EntitlementStream
) {
    suspend fun run() {
        try {
            // If the PSSH or the playback URL comes back null, the !! throws; the catch then logs
            // the error and no download starts.
            val pssh: ByteArray = extractPsshFromMpd(url)!!
            // A missing content id or profile falls back to an empty string before both values go
            // into the offline id.
            val finalId: String = content?.id ?: ""
            val profileId: String = viewModel.appDatabase.getCurrentProfile()?.profileId ?: ""
            viewModel.mediaDownloadRepository.startDrmDownload(
                viewModel.context,
                getOfflineId(finalId, profileId),
                videoUri,
                licenseUrl,
                headers,
                pssh,
                content,
                viewModel.prefManager,
                with(viewModel) { stream.getPlaybackUrl() }!!,
                with(viewModel) { stream.getDrmToken() }
            )
        } catch (e: Exception) {
            Log.e("startDownload: ", e.toString())
        }
    }
}
