/*
 * Holds whether content is downloaded or downloading, plus a progress value, and defaults to idle
 * at zero.
 */
package com.android.download

data class DownloadUiState(
    val isDownloaded: Boolean = false,
    val isDownloading: Boolean = false,
    val progress: Float = 0f
)
