/*
 * Stores a request's comment count, attachment count and unread messages as one Room row keyed by
 * requestId.
 */
package com.api.model.ticket

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class TicketReadStatus(
    @PrimaryKey val requestId: String,
    var commentCount: Int,
    var attachmentCount: Int,
    var unReadMessages: List<String>?
)
