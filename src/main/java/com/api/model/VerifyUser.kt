/*
 * Reads a user verification result; flags absent from the JSON are meant to default to false.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class VerifyUser(
    @SerializedName("success") val isVerified: Boolean = false,
    @SerializedName("isPasswordSet") val isPasswordSet: Boolean = false,
    @SerializedName("isPasswordAllowed") val isPasswordAllowed: Boolean = false
)
