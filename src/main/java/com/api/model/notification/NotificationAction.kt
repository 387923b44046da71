package com.api.model.notification

/**
 * What tapping a notification does; stored by constant name.
 */
enum class NotificationAction {
    NONE,
    VIEW,
    PURCHASE,
    TICKET
}
