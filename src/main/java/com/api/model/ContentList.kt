/*
 * Content response model with a count, optional content collections and a status code.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

class ContentList(
    @SerializedName(value = "totalcount", alternate = ["total"]) val totalcount: Int,
    @SerializedName("list") var list: ArrayList<BanglaContent>? = arrayListOf(),
    val seasons: List<BanglaContent>? = null,
    @SerializedName("programs") val programs: List<Programmes>? = null,
    val series: BanglaContent? = null,
    var isPopularSearch: Boolean? = false,
    @SerializedName("statusCode") var statusCode: Int? = null,
    @SerializedName("data") var data: ArrayList<String> = arrayListOf()
) : ContentResponse()
