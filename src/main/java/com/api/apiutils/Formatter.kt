package com.api.apiutils

import java.util.Date

/**
 * The three conversions DateFormatter offers: text to Date, text to text, and Date to text.
 */
interface Formatter {
    fun format(date: String, pattern: String): Date?

    fun format(date: String, fromPattern: String, toPattern: String): String

    fun format(date: Date?, pattern: String): String
}
