/*
 * Models the JSON license response; its body field holds Base64 text.
 */
package com.android.player

import com.google.gson.annotations.SerializedName

data class DrmLicense(@SerializedName("body") val body: String)
