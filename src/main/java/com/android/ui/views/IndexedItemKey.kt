/*
 * Wraps a key function that takes both index and item into a lookup by index over a fixed list.
 */
package com.android.ui.views

class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
