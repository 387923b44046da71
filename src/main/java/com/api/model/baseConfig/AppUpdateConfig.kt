/*
 * Update settings: version details, a string map of messages, and a mutable forceUpdate flag.
 */
package com.api.model.baseConfig

data class AppUpdateConfig (
        val versioncode: Int,
        val versionName: String,
        val message: Map<String, String>,
        var forceUpdate: Boolean

)
