/*
 * Enum of two login kinds, with no fields or behavior.
 */
package com.api.model

enum class DhLoginType {
    CUSTOMERID,
    MOBILE
}
