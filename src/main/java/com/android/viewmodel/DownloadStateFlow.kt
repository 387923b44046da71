/*
 * Adapts a flow of download lists into a flow of per-content UI states by wrapping each downstream
 * collector in a DownloadStateCollector.
 */
package com.android.viewmodel

import androidx.media3.exoplayer.offline.Download
import com.android.download.DownloadUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadStateFlow(
    private val upstream: Flow<List<Download>>,
    private val contentId: String,
    private val viewModel: ContentViewModel
) : Flow<DownloadUiState> {
    override suspend fun collect(collector: FlowCollector<DownloadUiState>) {
        upstream.collect(DownloadStateCollector(collector, contentId, viewModel))
    }
}
