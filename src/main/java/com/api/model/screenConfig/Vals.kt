/*
 * Gson model holding one optional title string, used as I18n's vals.
 */
package com.api.model.screenConfig

import com.google.gson.annotations.SerializedName

data class Vals(
    @SerializedName("title") var title: String? = null
)
