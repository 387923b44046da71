/*
 * A function object that ignores its argument and always returns null.
 */
package com.android.ui.views

object TicketItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
