/*
 * Renders one downloaded entry in a lazy list. It decodes the content stored in the download
 * request's data and hands it to DownloadedList, together with click, renew and delete callbacks.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.Download
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.google.gson.Gson

@Composable
internal fun LazyItemScope.DownloadedItem(
    download: Download,
    onItemClick: (Download) -> Unit,
    context: Context,
    viewModel: ContentViewModel,
    subscriberViewModel: SubscriberViewModel,
    offlineLicenseHelper: OfflineLicenseHelper,
    profileId: String?,
    showDeleteValue: MutableState<String>
) {
    // The request data bytes become a string using the platform default charset, and missing data
    // gives null.
    val data=download.request.data?.let { String(it) }
    // Without data the content stays null; otherwise Gson builds a BanglaContent from the JSON
    // text.
    val downloadedContent= if (data!=null)  Gson().fromJson(data, BanglaContent::class.java) else null

    val handler = DownloadClickHandler(download, onItemClick, context)
    val renewHandler = RenewLicenseHandler(viewModel)
    val deleteHandler = DeleteRequestHandler(download, showDeleteValue, context)
    // A null profile id is passed on as an empty string.
    DownloadedList(
        items = download,
        onDownloadClick = handler,
        renewLicense = renewHandler,
        onDeleteClick = deleteHandler,
        content = downloadedContent,
        subscriberViewModel = subscriberViewModel,
        offlineLicenseHelper = offlineLicenseHelper,
        profileId = profileId.orEmpty()
    )


}
