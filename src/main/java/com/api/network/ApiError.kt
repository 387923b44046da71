/*
 * Holds an error payload decoded by Gson, which accepts either of two JSON key spellings for the
 * code and the reason. The companion factories build common client-side errors.
 */
package com.api.network

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName(value = "errorcode", alternate = ["statusCode"])
    val code: Int,
    @SerializedName(value = "reason", alternate = ["message"])
    var reason: String,
    @SerializedName("limitvalue") val limitvalue: Int? = 0
) {
    companion object {
        private const val PLEASE_TRY_AGAIN = "Please try again.."
        @JvmStatic
        fun noInternet() = ApiError(-1, "No Internet connection")
        @JvmStatic
        fun error(code: Int = 0, message: String? = PLEASE_TRY_AGAIN) = ApiError(code, message ?: PLEASE_TRY_AGAIN)
        @JvmStatic
        fun noData() = ApiError(-2, "No data found")
        @JvmStatic
        fun authError() = ApiError(401, "Session expired. Please try again...")
    }
}
