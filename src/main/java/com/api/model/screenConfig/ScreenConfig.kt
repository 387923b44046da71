/*
 * Gson model of one screen's settings, with snake_case JSON keys mapped to camelCase properties
 * through SerializedName. Its nested Rails holds the screen's Rail entries. All other fields are
 * nullable scalars, with vTt held as a Long.
 */
package com.api.model.screenConfig

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a bare ScreenConfig() starts with an empty Rails rather than
 * null rails.
 */
data class ScreenConfig(
    @SerializedName("v_type") var vType: String? = null,
    @SerializedName("v_can_extend") var vCanExtend: Boolean? = null,
    @SerializedName("v_can_clone") var vCanClone: Boolean? = null,
    @SerializedName("v_tt") var vTt: Long? = null,
    @SerializedName("v_status") var vStatus: String? = null,
    @SerializedName("v_user") var vUser: String? = null,
    @SerializedName("v_parent") var vParent: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("slug") var slug: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("v_platform") var vPlatform: String? = null,
    @SerializedName("view_type") var viewType: String? = null,
    @SerializedName("view_content_type") var viewContentType: String? = null,
    @SerializedName("view_content_id") var viewContentId: String? = null,
    @SerializedName("v_id") var vId: String? = null,
    @SerializedName("rails") var rails: Rails? = Rails()
)
