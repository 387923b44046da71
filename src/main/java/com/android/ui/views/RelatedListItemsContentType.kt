/*
 * Maps a list index to its item's content type through the supplied lambda.
 */
package com.android.ui.views

class RelatedListItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
