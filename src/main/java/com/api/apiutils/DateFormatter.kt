package com.api.apiutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A default constructor is available which formats dates to
 * the format provided as arguments.
 *
 * For UI formatting, it is convenient to use
 * [Date.format] or [String.format] with a single argument, which makes it possible to write seamless code.
 *
 * Calling [DateFormatter.format] with two arguments will convert a string from one representation to another.
 *
 */
class DateFormatter(timeZoneId: String? = null) : Formatter {
    companion object {
        const val TAG = "DateFormatter"
    }

    private var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    init {
        // Null keeps the JVM default zone; an unknown ID falls back to GMT.
        timeZoneId?.let { safeTimeZone ->
            sdf.timeZone = TimeZone.getTimeZone(safeTimeZone)
        }
    }

    override fun format(date: String, pattern: String): Date? {
        // Every call replaces the pattern, so the constructor's pattern is never used.
        sdf.applyPattern(pattern)

        return try {
            // Parsing is lenient, so month 13 rolls over into January of the next year.
            sdf.parse(date)
        } catch (e: ParseException) {
            null
        } catch (e: NullPointerException) {
            null
        }
    }

    override fun format(date: String, fromPattern: String, toPattern: String): String {
        // An unparseable input gives null, which the Date overload turns into an empty string.
        return format(format(date, fromPattern), toPattern)
    }

    override fun format(date: Date?, pattern: String): String {
        sdf.applyPattern(pattern)

        return try {
            sdf.format(date)
        } catch (e: NullPointerException) {
            ""
        }
    }
}
