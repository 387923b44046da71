/*
 * The kinds of plan, sent by enum name as the plantype filter when listing.
 */
package com.api.model

enum class PlanType {
    PACKAGE,
    ADDON,
    ALACARTE
}
