/*
 * Defines the Gson model for one content item read from JSON. Gson fills Content, turns each entry
 * of its "poster" array into a Poster, and turns each Poster's "filelist" entries into FileList
 * objects. Properties without @SerializedName are matched by their Kotlin names. The mutable
 * flags, such as isSelected and isAdded, can be changed after parsing.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("objectid")
    var objectid: String = "",
    @SerializedName("albumid")
    var albumid: String? = null,
    @SerializedName("bandorartist")
    var bandOrArtist: String? = null,
    @SerializedName("contentlanguage")
    var contentLanguage: List<String>? = null,
    @SerializedName("contentowner")
    var contentOwner: String? = null,
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("episodeNum")
    var episodeNum: String? = null,
    @SerializedName("genre")
    var genre: String? = null,
    @SerializedName("episodecount")
    var episodeCount: Int? = null,
    @SerializedName("numviews")
    var numviews: String? = null,
    @SerializedName("pgrating")
    var pgRating: String? = null,
    @SerializedName("poster")
    var poster: List<Poster>? = emptyList(),
    @SerializedName("productionyear")
    var productionYear: String? = null,
    @SerializedName("ratingtype")
    var ratingType: String? = null,
    @SerializedName("releasedate")
    var releaseDate: String? = null,
    @SerializedName("seasonNum")
    var seasonNum: Int? = null,
    @SerializedName("seasoncount")
    var seasonCount: String? = null,
    @SerializedName("seriesid")
    var seriesid: String? = null,
    @SerializedName("shortdescription")
    var shortDescription: String? = null,
    @SerializedName("subgenre")
    var subgenre: List<String>? = null,
    @SerializedName("tags")
    var tags: List<String>? = null,
    @SerializedName("tilldate")
    var tillDate: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("track")
    var track: String? = null,
    @SerializedName("subscriberid")
    var subscriberId: String? = null,
    @SerializedName("isBlank")
    var isBlank: Boolean = false,
    @SerializedName("itemlist")
    var itemList: List<String>? = null,
    @SerializedName("seriesname")
    var seriesName: String? = null,
    var isCurrentseries: Boolean = false,
    var profileId: String? = null,
    var videoSize: Long? = null,
    @SerializedName("THUMBNAIL")
    val thumbnail: String? = null,
    @SerializedName("objecttag")
    var objectTag: List<String>? = null,
    @SerializedName("subcategory")
    val subCategory: String? = null,
    @SerializedName("trackcount")
    val trackcount: String? = null,
    @SerializedName("venue")
    val venue: String? = null,
    @SerializedName("city")
    val city: String? = null,
    var description: String? = null,
    var jobid: String? = null,
    var imdbid: String? = null,
    var isTrailer: Boolean = false,
    var seasonid: String? = null,
    var posterLink: String? = null,
    var isAdded: Boolean = false,
    var defaulttitle: String? = null,
    var defaultgenre: String? = null,
    var advisory: String? = null,
    var idepgchannel: String? = null,
    var isSelected: Boolean?=false,
    var castncrewid: String? = null,
    var castncrewname: String? = null,
    var profilepic: String? = null,
    var gender: String? = null,
    var isGenre: Boolean? = false,
    var isPlan: Boolean? = false,
    var planid: String? = null,
    val channelno: String? = null,
    val contentprovider: String? = null,
    val playbacktype: String? = null,
    val cpcontentid: String? = null,
    val contentPartner: String? = null,
    val isLionsGate: Boolean? = null,
    @Transient
    var liveChannelGenreTitle: String?= null,
    @Transient
    var liveChannelGenreId: String?= null,
    var watchedDuration: Long = 0,
    var dataObject: Any? = null,

    ) {
    // quality has no default, so FileList gets no no-argument constructor. Kotlin callers must
    // pass quality, while fileName stays optional.
    data class FileList(
        @SerializedName("filename")
        var fileName: String? = null,
        @SerializedName("quality")
        var quality: String?,
    )

    // Holds one poster entry, whose postertype is parsed straight into Orientation. fileList
    // defaults to an empty list when the key is absent, so callers can iterate it without a null
    // check in that case. An explicit JSON null still sets it to null.
    data class Poster(
        @SerializedName("posterid")
        val posterid: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("pgrating")
        val pgrating: String? = null,
        @SerializedName("postertype")
        val postertype: Orientation? = null,
        @SerializedName("filelist")
        val fileList: List<FileList>? = emptyList()
    )
}
