/*
 * Pairs a reference id with optional gateway-specific reference data read by Gson.
 */
package com.api.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentInit(
    @SerializedName("referenceid")
    val referenceId: String,
    @SerializedName("referencedata")
    val data: ReferenceData?
)
