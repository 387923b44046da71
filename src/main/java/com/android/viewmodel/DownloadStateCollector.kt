package com.android.viewmodel

import androidx.media3.exoplayer.offline.Download
import com.android.download.DownloadUiState
import com.android.utils.getOfflineId
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the current list of media3 [Download]s to a simplified [DownloadUiState] for a given [contentId].
 *
 * - Finds the download whose id is the offline id of [contentId] for the current profile.
 * - Maps states:
 *   - COMPLETED -> finished download
 *   - DOWNLOADING/QUEUED/RESTARTING -> in progress with percent
 *   - else -> not started
 */
internal class DownloadStateCollector(
    private val downstream: FlowCollector<DownloadUiState>,
    private val contentId: String,
    private val viewModel: ContentViewModel
) : FlowCollector<List<Download>> {

    override suspend fun emit(value: List<Download>) {
        // Only the current profile's download matches, because the offline id combines the content
        // id with the profile id.
        val download =
            value.firstOrNull { download ->
                download.request.id == getOfflineId(
                    contentId, viewModel.appDatabase.getCurrentProfile()?.profileId ?: ""
                )
            }

        // No match, or any other state such as failed or removed, is reported as not started with
        // zero progress.
        val state = when (download?.state) {
            Download.STATE_COMPLETED -> DownloadUiState(
                isDownloaded = true,
                isDownloading = false,
                progress = 1f
            )

            // Percent is clamped to 0..100 and scaled to 0..1. For example, 57.3 becomes 0.573.
            Download.STATE_DOWNLOADING,
            Download.STATE_QUEUED,
            Download.STATE_RESTARTING -> DownloadUiState(
                isDownloaded = false,
                isDownloading = true,
                progress = (download!!.percentDownloaded.coerceIn(0f, 100f)) / 100f
            )

            else -> DownloadUiState(
                isDownloaded = false,
                isDownloading = false,
                progress = 0f
            )
        }

        // One state is emitted for every upstream list, even if it is unchanged.
        downstream.emit(state)
    }
}
