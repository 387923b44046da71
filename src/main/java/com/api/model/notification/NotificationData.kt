package com.api.model.notification

/**
 * The JSON held in Notification.data: where a tap leads.
 */
data class NotificationData(
    var deeplink: String? = null,
    var contentId: String? = null,
    var ticketId: String? = null,
    var planId: String? = null
)
