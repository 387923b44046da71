/*
 * Maps one ad entry from screen-configuration JSON onto Kotlin objects through Gson, which matches
 * each JSON key to the backing field named in its SerializedName annotation. The ad holds a list
 * of Media, each Media holds a list of Playurls, and the ad also holds a list of Images. Every
 * field is mutable and optional, so partial payloads still parse.
 */
package com.api.model.screenConfig

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; when Gson
 * uses it, keys missing from the JSON keep these defaults, leaving absent lists empty rather than
 * null.
 */
data class AdsData(

	@field:SerializedName("v_type")
	var vType: String? = null,

	@field:SerializedName("v_tt")
	var vTt: Long? = null,

	@field:SerializedName("v_status")
	var vStatus: String? = null,

	@field:SerializedName("v_user")
	var vUser: String? = null,

	@field:SerializedName("v_published")
	var vPublished: Boolean? = null,

	@field:SerializedName("v_has_draft")
	var vHasDraft: Boolean? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("ad_type")
	var adType: String? = null,

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("syndicateId")
	var syndicateId: Int? = null,

	@field:SerializedName("ad_location")
	var adLocation: String? = null,

	@field:SerializedName("media")
	var media: ArrayList<Media> = arrayListOf(),

	@field:SerializedName("gamId")
	var gamId: String? = null,

	@field:SerializedName("adId")
	var adId: String? = null,

	@field:SerializedName("ctaText")
	var ctaText: String? = null,

	@field:SerializedName("ctaUrl")
	var ctaUrl: String? = null,

	@field:SerializedName("images")
	var images: ArrayList<Images> = arrayListOf()
) {

	/**
	 * One playable stream of a Media item, with its URL plus the format, profile and encryption
	 * details reported alongside it.
	 */
	data class Playurls(

		@field:SerializedName("content_type")
		var contentType: String? = null,

		@field:SerializedName("profile")
		var profile: String? = null,

		@field:SerializedName("encryptionType")
		var encryptionType: String? = null,

		@field:SerializedName("package_id")
		var packageId: String? = null,

		@field:SerializedName("type")
		var type: String? = null,

		@field:SerializedName("streaming_format")
		var streamingFormat: String? = null,

		@field:SerializedName("url")
		var url: String? = null
	)

	/**
	 * One image for the ad, carrying its path, pixel size, ratio, language and an optional
	 * deeplink.
	 */
	data class Images(

		@field:SerializedName("path")
		var path: String? = null,

		@field:SerializedName("width")
		var width: Int? = null,

		@field:SerializedName("language")
		var language: String? = null,

		@field:SerializedName("height")
		var height: Int? = null,

		@field:SerializedName("ratio")
		var ratio: String? = null,

		@field:SerializedName("imgType")
		var imgType: String? = null,

		@field:SerializedName("deeplink")
		var deeplink: String? = null
	)

	/**
	 * One media item of the ad, with its variants grouped in playurls, which stays empty when the
	 * key is absent.
	 */
	data class Media(

		@field:SerializedName("mediaId")
		var mediaId: String? = null,

		@field:SerializedName("subType")
		var subType: String? = null,

		@field:SerializedName("encryptionType")
		var encryptionType: String? = null,

		@field:SerializedName("playurls")
		var playurls: ArrayList<Playurls> = arrayListOf()
	)
}
