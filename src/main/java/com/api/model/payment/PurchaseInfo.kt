/*
 * Maps a purchase to and from JSON with Gson, where @SerializedName ties each lowercase JSON key
 * to a camelCase property, and every property is nullable.
 */
package com.api.model.payment

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * amount, discount and creditBalance default to 0.0, but finalAmount defaults to null, so a
 * missing final amount can be told apart from zero.
 */
data class PurchaseInfo(
    @SerializedName("objectid")
    val objectId: String? = null,
    @SerializedName("availabilityid")
    val availabilityId: String? = null,
    @SerializedName("priceclassid")
    val priceClassId: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("amount")
    val amount: Double? = 0.0,
    @SerializedName("discount")
    val discount: Double? = 0.0,
    @SerializedName("creditbalance")
    val creditBalance: Double? = 0.0,
    @SerializedName("expiry")
    val expiry: Date? = null,
    @SerializedName("purchasetype")
    val purchaseType: String? = null,
    @SerializedName("couponid")
    val couponId: String? = null,
    @SerializedName("finalamount")
    val finalAmount: Double? = null
)
