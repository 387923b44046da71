/*
 * Builds a remembered click callback that passes the download to onItemClick only when it is
 * completed, and otherwise shows a not-completed toast.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.offline.Download
import com.android.R
import com.api.apiutils.toast

@Composable
internal fun DownloadClickHandler(
    download: Download,
    onItemClick: (Download) -> Unit,
    context: Context
): (Download) -> Unit = remember(download, onItemClick, context) {
    {
        // The captured download decides the branch, not the lambda argument.
        if (download.state == Download.STATE_COMPLETED) {
            onItemClick(download)
        } else {
            toast(
                context,
                context.getString(R.string.download_is_not_completed)
            )
        }
    }
}
