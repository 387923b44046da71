/*
 * Returns a callback that forwards a download and its content to renewLicense, kept across
 * recompositions while the view model stays the same.
 */
package com.android.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.offline.Download
import com.android.viewmodel.ContentViewModel
import com.api.model.BanglaContent

@Composable
internal fun RenewLicenseHandler(viewModel: ContentViewModel): (Download, BanglaContent?) -> Unit =
    remember(viewModel) {
        { download, content ->
            viewModel.renewLicense(download, content)
        }
    }
