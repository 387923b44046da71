/*
 * Declares the content fetch operations, which use three result styles: suspend calls that return
 * a Resource, suspend calls that return an ApiState, and methods that report through success and
 * apiError lambdas. Callers must handle whichever style each method uses.
 */
package com.api.repository

import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.GenresData
import com.api.model.entitlement.EntitlementStream
import com.api.model.screenConfig.ScreenConfig
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.Resource
import java.io.IOException

interface ContentRepository {

    @Throws(IOException::class)
    suspend fun fetchRecommendedItems(url: String): Resource<ContentList>

    @Throws(IOException::class)
    suspend fun fetchAssets(map: Map<String, String>): Resource<ContentList>

    suspend fun fetchItems(url: String): Resource<ContentList>

    /**
     * There are two overloads: this one suspends and takes a full URL, and the one below takes a
     * content id and reports through callbacks without suspending.
     */
    suspend fun fetchContentDetails(url: String): Resource<BanglaContent>

    fun fetchContentDetails(contentId: String, success: (BanglaContent) -> Unit, apiError: (ApiError) -> Unit)

    suspend fun fetchAdsData(location: String, type: String): Resource<ContentList>

    suspend fun getContentRelatedData(url: String, page: String): ApiState<ContentList, ApiError>

    suspend fun getRelatedContentData(
        contentId: String,
        page: String,
        contentType: String
    ): ApiState<ContentList, ApiError>

    suspend fun fetchAssetsFromIds(
        map: Map<String, String>,
        success: (ContentList) -> Unit,
        apiError: (ApiError) -> Unit
    )

    suspend fun fetchGenres(url: String): ApiState<GenresData, ApiError>

    suspend fun fetchTrending(url: String): ApiState<ContentList, ApiError>

    suspend fun getEntitlementStream(
        contentId: String,
        isDownload: Boolean
    ): ApiState<EntitlementStream, ApiError>

    fun fetchScreenConfig(screenView: String, page: Int, success: (ScreenConfig) -> Unit, apiError: (ApiError) -> Unit)

}
