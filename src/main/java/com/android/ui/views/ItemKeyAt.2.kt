package com.android.ui.views

import com.api.model.ticket.Ticket

private class ItemKeyAt(
    private val key: (Ticket) -> Any,
    private val items: List<Ticket>
) : (Int) -> Any {

    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
