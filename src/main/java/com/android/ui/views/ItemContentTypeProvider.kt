/*
 * Adapts a content-type function that works on items to lookups by index, reading each item from
 * the list.
 */
package com.android.ui.views

class ItemContentTypeProvider(
    private val contentType: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
