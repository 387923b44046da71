/*
 * Holds media details that Gson reads from JSON: the default language, the rating, the available
 * languages and the media id.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class Media(

    @SerializedName("defaultLanguage")
    var defaultLanguage: String? = null,

    @SerializedName("pgRating")
    var pgRating: String?= null,

    @SerializedName("languages")
    var languages: ArrayList<String> = arrayListOf(),

    @SerializedName("mediaId")
    var mediaId: String? = null

)
