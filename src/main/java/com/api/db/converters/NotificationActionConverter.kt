/*
 * Stores a NotificationAction as its constant name and reads it back. A NULL column reads as null,
 * and a stored name that matches no constant makes valueOf throw.
 */
package com.api.db.converters

import androidx.room.TypeConverter
import com.api.model.notification.NotificationAction

object NotificationActionConverter {
    @TypeConverter
    @JvmStatic
    fun fromTypeToString(notificationAction: NotificationAction): String {
        return notificationAction.name
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToType(name: String?): NotificationAction? {
        return name?.let { NotificationAction.valueOf(name) }
    }
}
