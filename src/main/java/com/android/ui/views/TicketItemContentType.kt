/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.android.ui.views

class TicketItemContentType<T> (
        val contentType: (T) -> Any?,
        val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
