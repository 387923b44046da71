/*
 * Holds a Gson-mapped configuration record: each property reads the JSON key in its SerializedName
 * annotation, and all start null except configuration and menu, which default to fresh empty
 * objects.
 */
package com.api.model.config

import com.api.model.baseConfig.Configuration
import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor, which Gson can
 * use, so both object defaults remain when their keys are missing from the JSON.
 */
class BaseConfig(
    @SerializedName("v_type")
    var vType: String? = null,
    @SerializedName("v_can_extend")
    var vCanExtend: Boolean? = null,
    @SerializedName("v_can_clone")
    var vCanClone: Boolean? = null,

    @SerializedName("v_status")
    var vStatus: String? = null,
    @SerializedName("v_user")
    var vUser: String? = null,
    @SerializedName("v_parent")
    var vParent: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("v_id")
    var vId: String? = null,
    @SerializedName("configuration")
    var configuration: Configuration? = Configuration(),
    @SerializedName("menu")
    var menu: MenuDetails? = MenuDetails()
)
