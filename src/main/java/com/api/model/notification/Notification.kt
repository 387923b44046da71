package com.api.model.notification

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A received push notification kept in the inbox. notificationDate is the day (local midnight),
 * notificationTime the moment it was stored.
 */
@Entity
data class Notification(
    @PrimaryKey(autoGenerate = true) var notificationId: Int = 0,
    var title: String? = null,
    var action: NotificationAction = NotificationAction.NONE,
    var message: String? = null,
    @ColumnInfo(name = "image_url") var imageUrl: String? = null,
    var data: String? = null,
    var notificationDate: Date = Date(),
    var notificationTime: Date = Date(),
    var subscriberId: String? = null,
    var isRead: Boolean = false
)
