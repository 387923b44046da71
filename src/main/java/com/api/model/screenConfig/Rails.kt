/*
 * Gson model holding Rail entries read from the JSON key "list", plus a separate count that
 * nothing here checks against the list size.
 */
package com.api.model.screenConfig

import com.google.gson.annotations.SerializedName

data class Rails(
    @SerializedName("list") var rail: ArrayList<Rail> = ArrayList(),
    @SerializedName("count") var count: Int? = null
)
