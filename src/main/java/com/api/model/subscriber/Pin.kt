/*
 * Carries one nullable profile PIN; not a data class, so equality is by reference.
 */
package com.api.model.subscriber

import com.google.gson.annotations.SerializedName

class Pin(
    @SerializedName("profilepin")
    val profilepin: String?
)
