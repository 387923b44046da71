/*
 * Lists the price class types that PriceClassDetail parcels by constant name.
 */
package com.api.model.subscriber

enum class PriceClassType {
    IOS, FIRETV, ROKU, OPERATOR, GENERAL
}
