/*
 * Holds one plan's billing details as Gson reads them from JSON, with each property bound to the
 * lowercase key in its annotation.
 */
package com.api.model.payment

import com.google.gson.annotations.SerializedName

/**
 * No defaults are given, so code that builds one must pass every argument. Only discount is
 * numeric; amount and trialperioddays stay strings.
 */
data class Plandetail(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("billid")
    val billid: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("discount")
    val discount: Int?,
    @SerializedName("planid")
    val planid: String?,
    @SerializedName("planinterval")
    val planinterval: String?,
    @SerializedName("planname")
    val planname: String?,
    @SerializedName("plantype")
    val plantype: String?,
    @SerializedName("trialperioddays")
    val trialperioddays: String?,
    @SerializedName("type")
    val type: String?
)
