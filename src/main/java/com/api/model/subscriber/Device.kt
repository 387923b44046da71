/*
 * Holds one subscriber device as Gson fills it from the JSON keys named in each SerializedName
 * annotation. Only deviceid, devicestatus, devicetype, make, model and devicename lack defaults,
 * so callers must pass them. The two helpers turn the raw status string and the Choice flag into
 * booleans.
 */
package com.api.model.subscriber

import com.api.model.Choice
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Device(
    @SerializedName("deviceid")
    var deviceid: String?,

    @SerializedName("devicestatus")
    var devicestatus: String,

    @SerializedName("devicetype")
    var devicetype: String,

    @SerializedName("make")
    var make: String?,

    @SerializedName("model")
    var model: String?,

    @SerializedName("devicename")
    var devicename: String?,

    @SerializedName("deviceos")
    var deviceos: String? = null ,

    @SerializedName("version")
    var version: String? = null,

    @SerializedName("yearmfg")
    var yearmfg: String? = null,

    @SerializedName("devicepin")
    var devicepin: String? = null,

    @SerializedName("smartcardid")
    var smartcardid: String? = null,

    @SerializedName("updatedon")
    var updatedon: Date?=null,

    @SerializedName("lastlogin")
    var lastLogin: String?=null,

    @SerializedName("loginlocation")
    var loginlocation: String?=null,

    @SerializedName("created")
    var created: String? = null,

    @SerializedName("iscurrentdevice")
    var iscurrentdevice: Choice? = null,

    @SerializedName("archived")
    var archived: Choice? = null
) {
    /**
     * Compares the status string exactly, so any other text, including a different case such as
     * "enabled", counts as not enabled.
     */
    fun isEnable(): Boolean {
        return devicestatus == "ENABLED"
    }

    /**
     * Returns false when iscurrentdevice is null or holds any value other than Choice.YES.
     */
    fun isCurrentDevice(): Boolean {
        return iscurrentdevice == Choice.YES
    }

}
