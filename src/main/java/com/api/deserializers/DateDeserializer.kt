/*
 * Parses a JSON string into a Date by trying each configured pattern with a US locale, falling
 * back to three built-in patterns when none are given.
 */
package com.api.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateDeserializer(private val dateFormats: Array<out String?> = DATE_FORMATS) :
    JsonDeserializer<Date> {

    override fun deserialize(
        jsonElement: JsonElement,
        typeOF: Type,
        context: JsonDeserializationContext
    ): Date? {
        // Patterns are tried in order and the first successful parse wins, so a value holding only
        // year, month and day fails the first two and matches the third.
        for (format in dateFormats) {
            try {
                return SimpleDateFormat(format, Locale.US).parse(jsonElement.asString)
            } catch (e: ParseException) {
                // Do nothing just check others
            }
        }
        // Reached only when every pattern throws or the array is empty.
        return null
    }

    companion object {
        private val DATE_FORMATS =
            arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
    }
}
