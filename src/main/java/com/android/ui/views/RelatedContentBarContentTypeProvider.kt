/*
 * Maps a list index to the content type of the item at that index.
 */
package com.android.ui.views

class RelatedContentBarContentTypeProvider<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
