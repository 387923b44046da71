/*
 * Builds a remembered delete callback for one download. A completed download puts its request id
 * into the shared state, and any other state shows a not-completed toast.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.offline.Download
import com.android.R
import com.api.apiutils.toast

@Composable
internal fun DeleteRequestHandler(
    download: Download,
    showDeleteValue: MutableState<String>,
    context: Context
): (Download) -> Unit = remember(download, context) {
    {
        // The branch checks the captured download and ignores the argument the callback is called
        // with.
        if (download.state == Download.STATE_COMPLETED)
            showDeleteValue.value = download.request.id
        else
            toast(
                context,
                context.getString(R.string.download_is_not_completed)
            )
    }
}
