/*
 * Holds one subscriber's account and profile data, both as a Room table row and as the JSON shape
 * Gson reads and writes. Each SerializedName maps a lowercase API key onto a camel-case property,
 * while password and isLoggedIn carry no annotation and keep their property names as keys.
 */
package com.api.model.subscriber

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Without a tableName, Room names the table after the class, and the non-null subscriberId is the
 * only primary key column.
 */
@Entity
data class Subscriber(
    @PrimaryKey
    @SerializedName("subscriberid")
    var subscriberId: String,
    @SerializedName("subscribername")
    var subscriberName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    var password: String? = null,
    @SerializedName("mobileno")
    var mobileNo: String? = null,
    @SerializedName("subscriberstatus")
    var subscriberStatus: String? = null,
    @SerializedName("suspendreason")
    var suspendReason: String? = null,
    @SerializedName("picture")
    var picture: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("address1")
    var address1: String? = null,
    @SerializedName("address2")
    var address2: String? = null,
    @SerializedName("zipcode")
    var zipCode: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("subscribercountry")
    var subscribercountry: String? = null,
    @SerializedName("setpassword")
    var setpassword: String? = null,
    @SerializedName("region")
    var region: String? = null,
    @SerializedName("dob")
    var dob: Date? = null,
    @SerializedName("age")
    var age: String? = null,
    @SerializedName("profileid")
    var profileId: String? = null,
    @SerializedName("profilename")
    var profileName: String? = null,
    @SerializedName("kidsmode")
    var kidsMode: String? = null,
    @SerializedName("loginexpiry")
    var loginExpiry: Long? = null,
    @SerializedName("gtoken")
    var googleToken: String? = null,
    @SerializedName("fbtoken")
    var facebookToken: String? = null,
    @SerializedName("created")
    var created: String? = null,
    var isLoggedIn: Boolean = false,

    @SerializedName("profilepin")
    var profilePin: String? = null,
    @SerializedName("pgratting")
    var pgratting: String? = null,
    @SerializedName("login_type")
    var loginType: LoginType? = LoginType.NONE

) {
    // Has no backing field, so it is neither stored nor serialized. It is recomputed on each read:
    // "YES" or "yes" gives true, and "No" or a null kidsMode gives false.
    val isKid: Boolean
        get() = kidsMode.equals("Yes", ignoreCase = true)
}
