package com.api.model

/**
 * PAID - Paid.
 * FAILED - Payment failed.
 * PENDING - Payment not done yet.
 */
enum class PaidStatus {
    /**
     * Declaration order fixes the ordinals: PAID 0, FAILED 1, PENDING 2.
     */
    PAID,
    FAILED,
    PENDING
}
