/*
 * Billing intervals for a plan, from a year down to a day.
 */
package com.api.model

enum class PlanInterval {
    YEAR, HALFYEAR, QUARTER, MONTH, WEEK, DAY
}
