/*
 * Holds a successful response that Gson maps from JSON; only value is required, and each other
 * field stays null unless its key is present.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class Success(
    @SerializedName(value = "success", alternate = ["devicepin","token"]
    ) var value : String,
    @SerializedName(value="successtype") var successtype : String? = null,
    @SerializedName(value="refreshtoken") var refreshtoken : String? = null,
    @SerializedName(value="mobileno") var mobileno : String? = null,
    @SerializedName(value="email") var email : String? = null,
    @SerializedName(value="ispasswordset") var ispasswordset : Boolean? = null,
    @SerializedName(value="isuserregistered") var isuserregistered : Boolean? = null,
    @SerializedName(value="isuserexists") var isuserexists : Boolean? = null
)
