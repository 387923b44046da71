/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.android.ui.views

class TicketItemKey<T> (
        val key: (T) -> Any,
        val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
