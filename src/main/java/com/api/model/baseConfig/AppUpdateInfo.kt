/*
 * Update details: version name and code, a mandatory flag and a mutable message map.
 */
package com.api.model.baseConfig

data class AppUpdateInfo(
        val version: String,
        val ismandatory: Boolean,
        val message: HashMap<String, String>,
        val versionCode: Int
)
