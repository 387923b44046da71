/*
 * Holds one rail entry of a screen configuration as Gson reads it from JSON, with each property
 * bound to the key named in its SerializedName annotation, and adds two small helpers on that
 * data. Scalar fields default to null and list fields to empty lists, so a rail built in code with
 * no arguments has no status and no API path.
 */
package com.api.model.screenConfig

import com.api.model.BanglaContent
import com.google.gson.annotations.SerializedName

/**
 * isActive compares status with the exact lowercase string active, so a null or differently cased
 * status counts as inactive. getApiUrl joins baseUrl and apiPath with no separator, so baseUrl v1
 * and apiPath /home give v1/home, and a null apiPath returns baseUrl unchanged.
 */
data class Rail(
    @SerializedName("endDate") var endDate: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("placeholders") var placeholders: Int? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("language") var language: ArrayList<String> = arrayListOf(),
    @SerializedName("type") var type: String? = null,
    @SerializedName("subType") var subType: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("platforms") var platforms: ArrayList<String> = arrayListOf(),
    @SerializedName("isAvodTray") var isAvodTray: Boolean? = null,
    @SerializedName("showMoreButton") var showMoreButton: Boolean? = null,
    @SerializedName("moreLayout") var moreLayout: String? = null,
    @SerializedName("railInstanceId") var railInstanceId: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("railId") var railId: String? = null,
    @SerializedName("selected") var selected: Boolean? = null,
    @SerializedName("apiPath") var apiPath: String? = null,
    @SerializedName("basePath") var basePath: String? = null,
    @SerializedName("apiPathRef") var apiPathRef: String? = null,
    @SerializedName("allowedCountries") var allowedCountries: ArrayList<String> = arrayListOf(),
    @SerializedName("i18n") var i18n: Map<String, BanglaContent.I18n>? = null,
    @SerializedName("chosen") var chosen: Boolean? = null,
    @SerializedName("layout") var layout: String? = null,
    @SerializedName("showRailTitle") var showRailTitle: Boolean? = null,
    @SerializedName("isPremiumTray") var isPremiumTray: Boolean? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("startDate") var startDate: String? = null,
    @SerializedName("cohorts") var cohorts: ArrayList<String> = arrayListOf(),
    @SerializedName("tags") var tags: ArrayList<String> = arrayListOf(),
    @SerializedName("status") var status: String? = null
) {

    /** Check if rail is active */
    fun isActive(): Boolean = status == "active"

    /** Get full API URL for this rail */
    fun getApiUrl(baseUrl: String): String = "$baseUrl${apiPath.orEmpty()}"
}
