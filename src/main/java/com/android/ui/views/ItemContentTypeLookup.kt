/*
 * Maps a list index to the content type that contentType gives that element.
 */
package com.android.ui.views

class ItemContentTypeLookup(
        private val contentType: (Any?) -> Any?,
        private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
