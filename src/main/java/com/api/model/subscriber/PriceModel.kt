/*
 * Enumerates pricing models: free, plan, paid, rental and ad-based.
 */
package com.api.model.subscriber

enum class PriceModel {
    FREE, PLAN, PAID, RENTAL, ADBASED
}
