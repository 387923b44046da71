/*
 * Holds the fields of a subscriber profile update, each mapped by Gson to a lowercase JSON key.
 */
package com.api.model.subscriber

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so an instance can be built with only some
 * fields set; email, mobileno and otp have no annotation, so their JSON keys are the property
 * names.
 */
class UpdateSubscriber(
    @SerializedName("subscriberid")
    var subscriberId: String? = null,
    @SerializedName("subscribername")
    var subscriberName: String? = null,
    @SerializedName("picture")
    var picture: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("dob")
    var dob: String? = null,
    @SerializedName("kidsmode")
    var kidsMode: String? = null,
    @SerializedName("profileid")
    var profileId: String? = null,
    @SerializedName("profilepin")
    var profilePin: String? = null,
    var email: String? = null,
    var mobileno: String? = null,
    var otp: String? = null,
)
