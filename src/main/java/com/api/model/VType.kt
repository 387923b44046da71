/*
 * Names the content kinds with their Gson wire names, and gives a separate string parser for code
 * that holds a raw type name.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

enum class VType {
    @SerializedName("movies")
    MOVIES,

    @SerializedName("series")
    SERIES,

    @SerializedName("seasons")
    SEASONS,

    /**
     * When reading, either "channels" or "live_TV" becomes CHANNELS; when writing, Gson always
     * uses "channels".
     */
    @SerializedName(
        value = "channels",
        alternate = ["live_TV"]
    )
    CHANNELS,

    @SerializedName("music")
    MUSIC,

    @SerializedName("tvshow")
    TVSHOW,

    @SerializedName("episodes")
    EPISODES,

    @SerializedName("videos")
    VIDEOS,

    @SerializedName("generic")
    GENERIC,

    @SerializedName("media")
    MEDIA,

    @SerializedName("ads")
    ADS,

    @SerializedName("live_events")
    LIVEEVENTS;

    companion object {
        /**
         * Lowercases its input first, so "Movies" gives MOVIES; only the nine listed names map,
         * and any other string, such as "music" or "live_TV", throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromString(value: String): VType =
            when (value.lowercase()) {
                "movies" -> MOVIES
                "series" -> SERIES
                "seasons" -> SEASONS
                "channels" -> CHANNELS
                "episodes" -> EPISODES
                "videos" -> VIDEOS
                "generic" -> GENERIC
                "media" -> MEDIA
                "ads" -> ADS
                else -> throw IllegalArgumentException("Unknown v_type: $value")
            }
    }
}
