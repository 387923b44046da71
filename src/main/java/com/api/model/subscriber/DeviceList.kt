/*
 * Maps a response whose "data" array becomes devicelist, with a nullable maxdevicelimit.
 */
package com.api.model.subscriber

import com.google.gson.annotations.SerializedName

data class DeviceList(
    @SerializedName("data")
    val devicelist: List<Device>?=null,
    @SerializedName("maxdevicelimit")
    val maxdevicelimit: Int?
)
