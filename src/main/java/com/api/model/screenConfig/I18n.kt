/*
 * Gson model pairing an optional language code with its Vals, which default to an empty instance.
 */
package com.api.model.screenConfig

import com.google.gson.annotations.SerializedName

data class I18n(
    @SerializedName("vals") var vals: Vals? = Vals(),
    @SerializedName("lang") var lang: String? = null
)
