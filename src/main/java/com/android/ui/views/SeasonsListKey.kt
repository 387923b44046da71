/*
 * Builds each list item's key by passing the index and its item to key.
 */
package com.android.ui.views

class SeasonsListKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
