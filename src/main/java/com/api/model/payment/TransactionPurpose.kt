package com.api.model.payment

/**
 * Why a subscription payment is made; sent by its constant name as "transactionpurpose".
 */
enum class TransactionPurpose {
    SUBSCRIPTION
}
