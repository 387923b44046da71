/*
 * Enum with exactly two constants and no fields or behavior.
 */
package com.api.model

enum class Choice {
    YES,
    NO
}
