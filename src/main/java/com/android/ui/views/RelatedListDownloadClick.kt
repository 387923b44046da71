/*
 * Binds one content item to a download callback, giving a no-argument function that forwards it.
 */
package com.android.ui.views

import com.api.model.BanglaContent

internal class RelatedListDownloadClick(
    private val onDownloadClick: (BanglaContent) -> Unit,
    private val item: BanglaContent,
) : () -> Unit {
    override fun invoke() {
        onDownloadClick(item)
    }
}
