package com.android.ui.views

import com.api.model.BanglaContent

class EpgItemsIndexedDefault2(
    private val items: List<BanglaContent>,
) : (Int) -> Any? {
    // Content type lookup for the lazy list; no content type is set for the items
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
