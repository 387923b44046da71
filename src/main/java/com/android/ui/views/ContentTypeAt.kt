/*
 * Maps a list index to the content type of the ticket at that index.
 */
package com.android.ui.views

import com.api.model.ticket.Ticket

private class ContentTypeAt(
    private val contentType: (Ticket) -> Any?,
    private val items: List<Ticket>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
