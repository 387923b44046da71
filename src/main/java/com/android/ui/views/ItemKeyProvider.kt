/*
 * Adapts a key function that works on items to lookups by index over the given list.
 */
package com.android.ui.views

class ItemKeyProvider(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
