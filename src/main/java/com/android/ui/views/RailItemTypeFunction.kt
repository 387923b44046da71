package com.android.ui.views

/**
 * Returns null for every valid index; out-of-range indexes throw.
 */
class RailItemTypeFunction(val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // No content type is set; the item is only read for its bounds check.
        items[index]
        return null
    }
}
