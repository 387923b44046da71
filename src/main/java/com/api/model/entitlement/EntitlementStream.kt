/*
 * Gson-mapped model of a stream entitlement response, covering access and ad flags, suggested
 * plans, playback details with stream URLs and a DRM token, and pre-, mid- and post-roll ad
 * settings. Nested objects default to empty instances rather than null, while cookies has no
 * annotation and so maps by its own field name.
 */
package com.api.model.entitlement

import com.google.gson.annotations.SerializedName

data class EntitlementStream(
    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("title")
    var title: String? = null,

    @field:SerializedName("ads")
    var ads: String? = null,

    @field:SerializedName("access")
    var access: String? = null,

    @field:SerializedName("offlinePlayback")
    var offlinePlayback: Boolean? = null,

    @field:SerializedName("suggestedPlans")
    var suggestedPlans: ArrayList<String>? = arrayListOf(),

    @field:SerializedName("playbackDetails")
    var playbackDetails: PlaybackDetails? = PlaybackDetails(),

    @field:SerializedName("adsDetails")
    var adsDetails: AdsDetails? = AdsDetails(),

    var cookies: String? = null
) {


    /**
     * Stream URLs are read from either the "data" or the "playurls" key, via the alternate name.
     */
    data class PlaybackDetails(
        @field:SerializedName(value = "data", alternate = ["playurls"])
        var playurls: ArrayList<Playurls> = arrayListOf(),

        @field:SerializedName("drmToken")
        var drmToken: String? = null,

        @field:SerializedName("message")
        var message: String? = null,

        @field:SerializedName("code")
        var code: String? = null,

        @field:SerializedName("playbackType")
        var playbackType: String? = null,

        )

    /**
     * No annotations here, so JSON keys must match these snake_case property names exactly; only
     * url is mutable and can be replaced after parsing.
     */
    data class Playurls(
        val content_type: String,
        val profile: String,
        val package_id: String,
        val type: String,
        val streaming_format: String,
        var url: String
    )


    /**
     * Each of the three ad positions starts as an empty Ads.
     */
    data class AdsDetails(
        @field:SerializedName("pre_roll")
        var preRoll: Ads? = Ads(),

        @field:SerializedName("mid_roll")
        var midRoll: Ads? = Ads(),

        @field:SerializedName("post_roll")
        var postRoll: Ads? = Ads(),
    )

    /**
     * Every field is nullable and defaults to null when its key is absent.
     */
    data class Ads(
        @field:SerializedName("show")
        var show: Boolean? = null,

        @field:SerializedName("interval")
        var interval: Int? = null,

        @field:SerializedName("count")
        var count: Int? = null,

        @field:SerializedName("url")
        var url: String? = null
    )

}
