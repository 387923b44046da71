package com.api.apiutils

import java.util.Date

/**
 * Uses [DateFormatter.format]
 */
fun Date.format(pattern: String): String = DateFormatter().format(this, pattern)

/**
 * Uses [DateFormatter.format]
 */
fun String.format(pattern: String): Date? = DateFormatter().format(this, pattern)

/**
 * Uses [DateFormatter.format]
 */
fun String.format(fromPattern: String, toPattern: String): String = DateFormatter().format(this, fromPattern, toPattern)

/**
 * Uses [DateFormatter.format] with time zone provided
 */
fun Date.formatTz(timeZoneId: String, pattern: String): String = DateFormatter(timeZoneId).format(this, pattern)

/**
 * Uses [DateFormatter.format] with time zone provided
 */
fun String.formatTz(timeZoneId: String, pattern: String): Date? = DateFormatter(timeZoneId).format(this, pattern)

/**
 * Uses [DateFormatter.format] with time zone provided
 */
fun String.formatTz(timeZoneId: String, fromPattern: String, toPattern: String): String = DateFormatter(timeZoneId).format(this, fromPattern, toPattern)
