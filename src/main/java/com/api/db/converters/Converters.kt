/*
 * Converts a Date to epoch milliseconds for storage and back again; null stays null in both
 * directions.
 */
package com.api.db.converters

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {



        return date?.time
    }
}
