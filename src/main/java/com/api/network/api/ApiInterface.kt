/*
 * Declares Retrofit suspend endpoints for screen configuration, ads, genres, content rails and
 * entitlement streams, and each call returns the parsed model or throws on a failed response. Most
 * methods take their full target through @Url, so the caller builds the address. The
 * related-content and entitlement calls resolve against the client's base URL instead.
 */
package com.api.network.api

import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.GenresData
import com.api.model.entitlement.EntitlementStream
import com.api.model.screenConfig.AdsData
import com.api.model.screenConfig.ScreenConfig
import com.api.network.annotation.Auth
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface ApiInterface {

	@GET
	suspend fun fetchScreenConfig(@Url url: String): ScreenConfig

	@GET
	suspend fun fetchAdsData(@Url url: String): AdsData

	@Auth
	@GET
	suspend fun getRecommendedItems(@Url url: String): ContentList

	@GET
	suspend fun fetchGenres(@Url url: String): GenresData

	/**
	 * Each map entry is appended to the given URL as a query parameter, with its value
	 * percent-encoded.
	 */
	@GET
	suspend fun fetchAssets(
		@Url url: String,
		@QueryMap map: Map<String, String>
	): ContentList

	/**
	 * The page argument is sent as the lang query parameter, so "en" adds lang=en to the URL.
	 */
	@GET
	suspend fun getContent(@Url url: String, @Query("lang") page: String): BanglaContent

	@GET
	suspend fun getItems(@Url url: String, @Query("lang") page: String): ContentList

	/**
	 * contentId is percent-encoded into the path, so a slash inside it does not split the path.
	 */
	@Auth
	@GET("rail/generic/similar-a/{contentId}")
	suspend fun getRelatedContentList(
		@Path("contentId") contentId: String,
		@QueryMap map: Map<String, String>
	): ContentList

	@POST("{contentid}")
	suspend fun getEntitlementStream(
		@Path("contentid") contentId: String,
		@Body body: RequestBody,
		@Header("Authorization") authHeader: String,
		@Header("securitylevel") securitylevel: String, @Header("offlineplayback") offlineplayback: Boolean,
	): EntitlementStream
}
