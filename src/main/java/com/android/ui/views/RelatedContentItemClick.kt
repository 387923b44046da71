/*
 * Click handler bound to one item; invoking it passes that item to the callback.
 */
package com.android.ui.views

import com.api.model.BanglaContent

internal class RelatedContentItemClick(
    private val onItemClick: (BanglaContent) -> Unit,
    val item: BanglaContent
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
