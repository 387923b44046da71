package com.api.model.ticket

/**
 * A plain class, not data, so equality is by identity; counts stay mutable.
 */
class TicketReadStatus(
    val requestId: String,
    var commentCount: Int,
    var attachmentCount: Int,
    var unReadMessages: List<String>?
)
