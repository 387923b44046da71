/*
 * Turns an index-and-item key lambda into one taking only the index.
 */
package com.android.ui.views

class RailKeyFunction(
    val key: ((index: Int, item: Any) -> Any),
    val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
