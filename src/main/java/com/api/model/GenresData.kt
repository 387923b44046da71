/*
 * Gson model of a genre listing: its entries plus a total count.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and list starts empty, not
 * null.
 */
data class GenresData(
    @SerializedName("list") var list: ArrayList<GenresList> = ArrayList(),
    @SerializedName("total") var total: Int? = null
) {
    /**
     * One listing entry whose fields all default to null, so any key missing from the JSON stays
     * null.
     */
    data class GenresList(
        @SerializedName("v_type") var vType: String? = null,
        @SerializedName("v_tt") var vTt: Long? = null,
        @SerializedName("v_status") var vStatus: String? = null,
        @SerializedName("v_user") var vUser: String? = null,
        @SerializedName("v_published") var vPublished: Boolean? = null,
        @SerializedName("v_has_draft") var vHasDraft: Boolean? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("subType") var subType: String? = null,
        @SerializedName("id") var id: String? = null,

    )}
