package com.android.ui.views

class ItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    /**
     * Maps an index to that item's content type; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
