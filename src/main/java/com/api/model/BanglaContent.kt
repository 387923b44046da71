/*
 * Holds one content record deserialized by Gson, along with its nested trailer, event, image,
 * advisory, cast, licensing, SEO and per-language text types. Annotated fields read the named JSON
 * keys. Unannotated fields have no annotation, so Gson matches them by their Kotlin names. The
 * helper methods work on the record's already-populated fields: they choose an image by aspect
 * ratio, join advisory ids into one string and resolve localized title and synopsis text. A record
 * can hold another record of the same type through currentEpisode, so one instance may carry a
 * nested episode.
 */
package com.api.model

import com.api.apiutils.getTitleForLanguage
import com.api.model.screenConfig.AdsData
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: "catogory" fills category, "badge" fills
 * badges, and channelNo also accepts "channelNumber". id is the only constructor parameter with no
 * default value.
 */
data class BanglaContent(
    @SerializedName("v_type")
    var vType: VType? = null,
    @SerializedName("contentAdvisory")
    var contentAdvisory: String? = null,
    @SerializedName("v_tt")
    var vTt: String? = null,
    @SerializedName("v_status")
    var vStatus: String? = null,
    @SerializedName("showName")
    var showName: String? = null,
    @SerializedName("v_user")
    var vUser: String? = null,
    @SerializedName("v_published")
    var vPublished: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("fullSynopsis")
    var fullSynopsis: String? = null,
    @SerializedName("languages")
    var languages: ArrayList<String> = arrayListOf(),
    @SerializedName("contentPartner")
    var contentPartner: String? = null,
    @SerializedName("catogory")
    var category: ArrayList<String>? = arrayListOf(),
    @SerializedName("externalId")
    var externalId: String? = null,
    @SerializedName("media")
    var media: ArrayList<Media>? = arrayListOf(),
    @SerializedName("i18n")
    var i18n: Map<String, I18n>? = null,
    @SerializedName("trailers")
    var trailers: ArrayList<Trailers>? = arrayListOf(),
    @SerializedName("shortSynopsis")
    var shortSynopsis: String? = null,
    @SerializedName("cast")
    var cast: ArrayList<Cast>? = null,
    @SerializedName("defaultLanguage")
    var defaultLanguage: Any? = null,
    @SerializedName("pgRating")
    val pgRating: String? = null,
    @SerializedName("genres")
    var genres: ArrayList<String>? = arrayListOf(),
    @SerializedName("id")
    var id: String,
    @SerializedName("releaseYear")
    var releaseYear: Int? = null,
    @SerializedName("parentShow")
    var parentShow: String? = null,
    @SerializedName("parentSeason")
    var parentSeason: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("advisory")
    var advisory: ArrayList<Advisory>? = arrayListOf(),
    @SerializedName("licensingUi")
    var licensingUi: ArrayList<LicensingUi>? = arrayListOf(),
    @SerializedName("licensing")
    var licensing: ArrayList<Licensing>? = arrayListOf(),
    @SerializedName("seo")
    var seo: Seo? = null,
    @SerializedName("duration")
    var duration: Float? = null,
    @SerializedName("productionHouse")
    var productionHouse: String? = null,
    @SerializedName("seasonId")
    var seasonId: String? = null,
    @SerializedName("showId")
    var showId: String? = null,
    @SerializedName("imageTitle")
    var imageTitle: ArrayList<ImageTitle>? = null,
    @SerializedName("images")
    var images: ArrayList<ImageTitle>? = null,
    @SerializedName("events")
    var events: ArrayList<Event>? = null,
    @SerializedName("seasonNumber")
    var seasonNumber: Int? = null,
    @SerializedName("episodeNumber")
    var episodeNumber: Int? = null,
    @SerializedName("seasonCount")
    var seasonCount: Int? = null,
    @SerializedName("isLionsGate")
    var isLionsGate: Boolean = false,
    @SerializedName("subType")
    var subType: Any? = null,
    @SerializedName("tags")
    var tags: ArrayList<String>? = arrayListOf(),
    @SerializedName("badge")
    var badges: ArrayList<String>? = arrayListOf(),
    @SerializedName("seasonName")
    var seasonName: String? = null,
    @SerializedName("channelNo", alternate = ["channelNumber"])
    var channelNo: String? = null,
    @SerializedName("epgId")
    var epgId: String? = null,
    @SerializedName("publishDate")
    var publishDate: String? = null,
    @SerializedName("expiryDate")
    var expiryDate: String? = null,
    var watchedDuration: Long = 0,
    var totalEpisodeCount: Int? = 0,
    var contentStream: Stream? = null,
    var watchedStatus: String? = null,
    var currentEpisodeID: String? = null,
    var currentEpisode: BanglaContent? = null,
    var drmToken: String? = null,
    var adsUrl: String? = null,
    var playAds: String? = null,
    var access: String? = null,
    var edgeCookies: String? = null,
    var deepLink: String? = null,
    var isBannerAd: Boolean? = null,
    var bannerAdId: String? = null,
    var sharedImage: String? = null,
    var playbackRemainingSec: Long? = null,
    var licenseRemainingSec: Long? = null,
    var adsData: AdsData? = null
) {
    // Picks the first non-AVIF image whose aspect ratio is within 10% of the requested
    // "w:h" ratio, falling back to the first image.
    fun getImageBasedOnImageRatio(imageRatio: String): ImageTitle? {
        // The first image is the fallback result, including an AVIF one. The result is null only
        // when images is null or empty.
        var imageData: ImageTitle? = images?.firstOrNull()
        // Parses a "w:h" string, so "16:9" gives 16 and 9. Input with no colon or with non-numeric
        // parts throws. "16:0" does not throw; it yields an infinite ratio that no finite range
        // contains.
        val imageRatioArray = imageRatio.split(":")
        val containerRatio = imageRatioArray[0].toInt()
        val containerRatioDiff = imageRatioArray[1].toInt()
        val containerWidthRatio = (containerRatio.toDouble()) / containerRatioDiff
        // Skips images whose path ends in ".avif", ignoring case. Images with a null path are kept
        // as candidates.
        images?.filterNot { it.path?.endsWith(ignoreCase = true, suffix = ".avif")==true }
            ?.firstOrNull {
                // The 10% tolerance is measured around each image's own ratio, not around the
                // requested one. For example, 1920x1080 gives about 1.778, so the range is about
                // 1.600 to 1.956: a "16:9" request (1.778) matches, and "4:3" (1.333) does not.
                val ratioWidth = it.width.toDouble()
                val ratioHeight = it.height.toDouble()
                val width = ratioWidth / ratioHeight
                val lowerLimit = 0.9 * width
                val upperLimit = 1.1 * width
                containerWidthRatio in lowerLimit..upperLimit
            }?.run {
                // Replaces the fallback only when some image matches; otherwise the first image is
                // returned unchanged.
                imageData = this
            }
        return imageData
    }

    fun getContentAdvisoryPlayer(): String {
        // Advisories with a null id are dropped, so ids "a", null, "b" give "a,b". A null advisory
        // list gives an empty string.
        return advisory?.mapNotNull { it.id }?.joinToString(",") ?: ""
    }

    // Trailer entry with its own images, languages and playable URLs. Its defaultLanguage is a
    // String, unlike the parent's untyped value.
    data class Trailers(
        val id: String?,
        @SerializedName("images")
        var images: ArrayList<ImageTitle>? = arrayListOf(),
        @SerializedName("defaultLanguage")
        var defaultLanguage: String? = null,
        @SerializedName("pgRating")
        var pgRating: String? = null,
        @SerializedName("languages")
        var languages: ArrayList<String> = arrayListOf(),
        @SerializedName("mediaId")
        var mediaId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("subType")
        var subType: String? = null,
        @SerializedName("encryptionType")
        var encryptionType: String? = null,
        @SerializedName("playurls")
        var playurls: ArrayList<Playurls> = arrayListOf()

    ) {
        /**
         * One playable variant of a trailer. Snake-case JSON keys map to the camel-case
         * properties.
         */
        data class Playurls(
            @SerializedName("content_type")
            var contentType: String? = null,
            @SerializedName("profile")
            var profile: String? = null,
            @SerializedName("type")
            var type: String? = null,
            @SerializedName("streaming_format")
            var streamingFormat: String? = null,
            @SerializedName("url")
            var url: String? = null

        )
    }


    // Marker inside the content's playback. timings is left untyped, so Gson chooses the runtime
    // shape from whatever JSON arrives.
    data class Event(
        val timings: Any,
        val id: String,
        val label: String,
        val type: SkipEvents
    ) {
        enum class SkipEvents {
            /**
             * Each constant's annotation names the exact JSON string Gson maps to that constant.
             */
            @SerializedName("SKIP")
            SKIP,

            @SerializedName("NEXT")
            NEXT,

            @SerializedName("PREV")
            PREV
        }
    }

    data class Seo(
        val keywords: String?
    )

    // Used both for title artwork and for general images. width and height feed the aspect-ratio
    // match in getImageBasedOnImageRatio, and the separate ratio string is not consulted there.
    data class ImageTitle(
        @SerializedName("path")
        var path: String? = null,
        @SerializedName("width")
        var width: Int,
        @SerializedName("language")
        var language: String? = null,
        @SerializedName("height")
        var height: Int,
        @SerializedName("ratio")
        var ratio: String? = null
    )

    data class Advisory(
        val id: String?
    )

    data class Cast(

        @SerializedName("role")
        var role: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("i18n")
        var i18n: Map<String, I18n>? = null

    )

    // Country list with a start and end date, all read as raw strings.
    data class Licensing(

        @SerializedName("country")
        var country: ArrayList<String> = arrayListOf(),
        @SerializedName("endDate")
        var endDate: String? = null,
        @SerializedName("startDate")
        var startDate: String? = null

    )

    // Included and excluded location lists with a date window, read without parsing.
    data class LicensingUi(

        @SerializedName("excludedLocations")
        var excludedLocations: ArrayList<String> = arrayListOf(),
        @SerializedName("endDate")
        var endDate: String? = null,
        @SerializedName("selectedLocations")
        var selectedLocations: ArrayList<String> = arrayListOf(),
        @SerializedName("startDate")
        var startDate: String? = null

    )


    // Per-language text, keyed by language code in the parent's and Cast's i18n maps. The title is
    // read from "Title" or, failing that, "title".
    data class I18n(
        @SerializedName("shortSynopsis")
        var shortSynopsis: String? = null,
        @SerializedName("fullSynopsis")
        var fullSynopsis: String? = null,
        @SerializedName("Title", alternate = ["title"])
        var title: String? = null,
        @SerializedName("seo")
        var seo: Seo? = null,
        @SerializedName("name")
        var name: String? = null
    )

    fun getTitle(appLanguageCode: String) : String? {
        // Delegates entirely to the getTitleForLanguage extension with the same language code.
        return this.getTitleForLanguage(appLanguageCode)
    }

    fun getI18nFullSynopsis(appLanguageCode: String) : String {
       // Fallback order is localized fullSynopsis, then top-level fullSynopsis, then localized
       // shortSynopsis, then "". For example, with no entry for the code and a null top-level
       // fullSynopsis, the result is "". The top-level shortSynopsis is never consulted.
       return i18n?.get(appLanguageCode)?.fullSynopsis
           ?: this.fullSynopsis
           ?: i18n?.get(appLanguageCode)?.shortSynopsis ?: ""
    }
}
