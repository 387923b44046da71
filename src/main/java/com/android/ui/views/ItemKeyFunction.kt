/*
 * Same adapter for keys: look up items by index, then apply key.
 */
package com.android.ui.views

class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
