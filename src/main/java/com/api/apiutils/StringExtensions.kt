/*
 * Adds nullable-String extensions that validate email, password and name input, format durations
 * and hash text. Every validator returns false for null. The hash helpers hand null on to
 * Security, which returns an empty string for it.
 */
package com.api.apiutils

import android.util.Patterns
import java.util.Locale
import kotlin.ranges.IntRange
import kotlin.text.Regex

const val PASSWORD_MIN_LENGTH = 8
const val PASSWORD_MAX_LENGTH = 17
const val NAME_PATTERN_REGEX = "^[\\p{L} .'-]+$"

fun String?.isLegalEmail(regEx: Regex = Patterns.EMAIL_ADDRESS.toRegex()): Boolean {
    return this != null && regEx.matches(this)
}

fun String?.isLegalPassword(
    length: IntRange = IntRange(PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH),
    vararg regExs: Regex = arrayOf(".*[A-Z].*".toRegex(), ".*[a-z].*".toRegex(), ".*[0-9].*".toRegex())
): Boolean {
    // A password must be non-blank, every regex must match the whole string, and the length must
    // fall within the inclusive range. "Abcdefg1" passes with 8 characters, while "abcdefg1" fails
    // because it has no uppercase letter.
    return this != null
            && this.trim().isNotEmpty()
            && matchesPasswordRegexInternal(this, regExs)
            && isPasswordLengthInRange(this, length)
}

fun String?.toHourMinuteSeconds(pattern: String = "%dhr %dmin %dsecs"): String {
    // The literal text "null" is treated like a null value and gives an empty string.
    return if (this != null && this != "null") convertToHourMinuteSeconds(this, pattern) else ""
}

fun String?.toHourMinute(pattern: String = "%dhr %dmin"): String {
    return if (this == null) "" else convertToHourMinute(this, pattern)
}

fun String?.md5(): String {
    return Security.md5(this)
}

fun String?.sha1(): String {
    return Security.sha1(this)
}

fun String?.sha256(): String {
    return Security.sha256(this)
}

fun String?.sha512(): String {
    return Security.sha512(this)
}

fun String?.isLegalName(pattern: Regex = NAME_PATTERN_REGEX.toRegex()): Boolean {
    // The default pattern allows only letters, spaces, dots, apostrophes and hyphens, so
    // "Anne-Marie" passes and "Anne2" fails.
    return this != null && this.trim().isNotEmpty() && pattern.matches(this)
}

val String?.capitalizeEachWord: String?
    get() {
        // Lowercases everything and splits on single spaces. Only words longer than one character
        // get a title-case first letter, so "hELLO a WORLD" becomes "Hello a World".
        return this?.lowercase(Locale.getDefault())?.split(" ")?.joinToString(" ") {
            if (it.length > 1) {
                it.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }
            } else it
        }?.trimEnd()?.trim()
    }

private fun matchesPasswordRegexInternal(password: String, regEx: Array<out Regex>): Boolean {
    regEx.forEach {
        if (!it.matches(password)) return false
    }
    return true
}

private fun isPasswordLengthInRange(password: String, length: IntRange): Boolean {
    return length.first <= password.length && password.length <= length.last
}
