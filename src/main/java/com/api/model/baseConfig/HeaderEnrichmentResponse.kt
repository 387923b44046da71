/*
 * Holds a JSON response decoded by Gson, each @SerializedName naming the JSON key for its
 * property.
 */
package com.api.model.baseConfig

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, which gives Kotlin a no-argument constructor, so keys missing
 * from the JSON stay null.
 */
data class HeaderEnrichmentResponse(
    @SerializedName("msisdn")
    var msisdn: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("is_bl")
    var isBl: Boolean? = null,
    @SerializedName("lat")
    var lat: Int? = null,
    @SerializedName("lon")
    var lon: Int? = null,
    @SerializedName("user_ip")
    var userIp: String? = null,
    @SerializedName("geo_city")
    var geoCity: String? = null,
    @SerializedName("geo_location")
    var geoLocation: String? = null,

)
