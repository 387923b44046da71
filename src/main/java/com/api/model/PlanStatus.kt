/*
 * Plan and subscription states, sent by name as the planstatus filter.
 */
package com.api.model

enum class PlanStatus {
    NEW, CURRENT, ALL, ACTIVE, ONTRIAL, CANCELLED, PENDING, SUSPENDED, FLAGGED
}
