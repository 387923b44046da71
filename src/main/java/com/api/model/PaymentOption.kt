/*
 * Lists the payment channel values: bank, platform, PG, operator or ALL.
 */
package com.api.model

enum class PaymentOption {
    BANK,
    PLATFORM,
    PG,
    OPERATOR,
    ALL
}
