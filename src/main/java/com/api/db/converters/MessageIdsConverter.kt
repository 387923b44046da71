/*
 * Stores a list of strings in one text column as a Gson JSON array and parses that text back into
 * a list when reading.
 */
package com.api.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class MessageIdsConverter {
    @TypeConverter
    fun fromStringToType(value: String?): List<String>? {
        val listType: Type = object : TypeToken<ArrayList<String?>?>() {
        }.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromListToString(list: List<String?>?): String? {
        var jsonList: String? = null
        // Both a null list and an empty list are stored as NULL, and NULL reads back as null, not
        // as an empty list.
        if (list != null && list.isNotEmpty()) jsonList = Gson().toJson(list)
        return jsonList
    }
}
