/*
 * Plan actions with their wire values; CANCEL_TRIAL sends the same value as CANCEL.
 */
package com.api.model

enum class PlanAction(val value: String) {
    CANCEL("CANCEL"),
    ACTIVE("ACTIVE"),
    CANCEL_TRIAL("CANCEL")
}
