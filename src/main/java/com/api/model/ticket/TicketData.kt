/*
 * Pairs a list of tickets with a total count that may be absent.
 */
package com.api.model.ticket

data class TicketData(
    val totalcount: Int?,
    val data: List<Ticket>
)
