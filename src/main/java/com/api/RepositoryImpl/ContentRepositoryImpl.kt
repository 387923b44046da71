/*
 * Wraps the catalog and entitlement HTTP calls and turns each outcome into a Resource or ApiState
 * value instead of letting request failures escape to callers. Two lazily built Retrofit clients
 * back the calls: api uses the fixed catalog host, and entitlementApi takes its host from the
 * stored base app config on first use. Suspend methods wrap the request in try/catch: an
 * HttpException has its error body parsed by parseApiError, other failures get code 0, and
 * CancellationException is rethrown. Callback methods launch on a new IO scope and pass the
 * request to safeApiCall.
 */
package com.api.RepositoryImpl

import com.api.PrefManager
import com.api.apiutils.createRetrofit
import com.api.apiutils.jsonObject
import com.api.apiutils.random1to20
import com.api.apiutils.safeApiCall
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.GenresData
import com.api.model.entitlement.EntitlementStream
import com.api.model.screenConfig.ScreenConfig
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.Resource
import com.api.network.api.ApiInterface
import com.api.network.parseApiError
import com.api.repository.ContentRepository
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit

/**
 * Repository for catalog / content API calls.
 *
 * [api] (catalog host) is used for most endpoints.
 * [entitlementApi] (playback host, taken from [PrefManager]) is used only for
 * [getEntitlementStream].
 */
@Singleton
class ContentRepositoryImpl @Inject constructor(
    @Named("DefaultRetrofit") private val baseRetrofit: Retrofit,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
    internal val prefManager: PrefManager,
) : ContentRepository {

    // Catalog API client
    private val api: ApiInterface by lazy {
        // Built once, on first access. The base URL ends in a slash because Retrofit requires base
        // URLs to end with "/".
        createRetrofit(
            "https://storefront.example/catalog/android-mobile/",
            okHttpClient,
            gson
        ).create(ApiInterface::class.java)
    }

    /**
     * Built lazily from the playback path of the stored base app config.
     */
    private val entitlementApi: ApiInterface by lazy {
        // This runs only when entitlementApi is first touched, which is the first
        // getEntitlementStream call, so the base app config must be stored by then. The client is
        // then cached for the singleton's lifetime, so a later change to the stored playback path
        // is not seen.
        val playbackBaseUrl = prefManager.getBaseAppConfig()
            ?.configuration?.paths?.playback

        // A slash is appended to the playback path because Retrofit base URLs must end with "/".
        createRetrofit(
            "$playbackBaseUrl/",
            okHttpClient,
            gson
        ).create(ApiInterface::class.java)
    }

    /**
     * Fetches a content list from a caller-supplied URL in the current app language. On an HTTP
     * failure the reason and code come from the parsed error body, and both are null if parsing
     * yields nothing. Network and other failures report code 0.
     */
    override suspend fun fetchItems(url: String): Resource<ContentList> {
        return try {
            Resource.Success(api.getItems(url, prefManager.getAppLanguage()))
        } catch (e: retrofit2.HttpException) {
            // The null-safe chain passes null to parseApiError when there is no response or no
            // error body.
            val errorResponse = e.response()?.errorBody()?.string()
            val apiError = parseApiError(errorResponse)
            Resource.Error(apiError?.reason, apiError?.code)
        } catch (e: IOException) {
            Resource.Error(e.message, 0)
        } catch (e: Exception) {
            // CancellationException is an Exception, so it lands in this catch. Rethrowing it
            // keeps coroutine cancellation working instead of turning it into an Error result.
            if (e is CancellationException) throw e
            Resource.Error(e.message, 0)
        }
    }

    /**
     * Same error mapping as fetchItems, but no language is sent with the request.
     */
    override suspend fun fetchRecommendedItems(url: String): Resource<ContentList> {
        return try {
            Resource.Success(api.getRecommendedItems(url))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            val apiError = parseApiError(errorResponse)
            Resource.Error(apiError?.reason, apiError?.code)
        } catch (e: IOException) {
            Resource.Error(e.message, 0)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.Error(e.message, 0)
        }
    }

    /**
     * Loads a single item's details from a caller-supplied URL in the app language, using the same
     * Resource error mapping as fetchItems.
     */
    override suspend fun fetchContentDetails(url: String): Resource<BanglaContent> {
        return try {
            Resource.Success(api.getContent(url, prefManager.getAppLanguage()))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            val apiError = parseApiError(errorResponse)
            Resource.Error(apiError?.reason, apiError?.code)
        } catch (e: IOException) {
            Resource.Error(e.message, 0)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.Error(e.message, 0)
        }

    }

    /**
     * Builds the query map in insertion order: page, filters, lang. For example, page "2" and
     * contentType "movie" give page=2, filters=type:movie and lang set to the app language.
     * Results use ApiState, so failures always carry an ApiError.
     */
    override suspend fun getRelatedContentData(
        contentId: String, page: String, contentType: String
    ): ApiState<ContentList, ApiError> {
        val param = LinkedHashMap<String, String>()
        param["PAGE".lowercase()] = page
        param["filters"] = "type:$contentType"
        param["lang"] = prefManager.getAppLanguage()
        return try {
            ApiState.Success(api.getRelatedContentList(contentId, param))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            // If the body cannot be parsed, the error falls back to the HTTP status. For example,
            // a 404 with an unreadable body becomes ApiError.error(404).
            ApiState.Fail(parseApiError(errorResponse) ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            // toString() turns a null exception message into the text "null", so reason is never
            // null here.
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        } catch (e: Throwable) {
            // This catch takes Throwable, so JVM errors also become Fail results. Only
            // cancellation is let through.
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        }
    }

    /**
     * Goes through entitlementApi, so its first call also creates that client. The session JWT is
     * sent with a "Bearer " prefix, and the security level and download flag are passed through
     * unchanged.
     */
    override suspend fun getEntitlementStream(
        contentId: String, isDownload: Boolean
    ): ApiState<EntitlementStream, ApiError> {
        val payload = jsonObject { }
        return try {
            // The request body is the payload's string form, sent with the application/json media
            // type.
            ApiState.Success(
                entitlementApi.getEntitlementStream(
                    contentId, RequestBody.create("application/json".toMediaType(), payload.toString()),
                    "Bearer ${prefManager.getSessionJWT()}", prefManager.getSecLevel(), isDownload
                )
            )
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            ApiState.Fail(parseApiError(errorResponse) ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        }
    }

    override suspend fun getContentRelatedData(
        url: String, page: String
    ): ApiState<ContentList, ApiError> {
        // Chooses the separator by whether a query already exists. "…/list?sort=new" with page "3"
        // becomes "…/list?sort=new&page=3", and "…/list" becomes "…/list?page=3".
        val finalUrl =
            "$url${if (url.contains("?")) "&" else "?"}page=$page"

        return try {
            ApiState.Success(api.getItems(finalUrl, prefManager.getAppLanguage()))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            ApiState.Fail(parseApiError(errorResponse) ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        }
    }

    /**
     * Sends the caller's URL without a language argument and returns ApiState with the status-code
     * fallback on HTTP failure.
     */
    override suspend fun fetchGenres(url: String): ApiState<GenresData, ApiError> {
        return try {
            ApiState.Success(api.fetchGenres(url))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            ApiState.Fail(parseApiError(errorResponse) ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        }
    }

    /**
     * Makes the same request as fetchItems, including the app language, but reports the result as
     * ApiState instead of Resource.
     */
    override suspend fun fetchTrending(url: String): ApiState<ContentList, ApiError> {
        return try {
            ApiState.Success(api.getItems(url, prefManager.getAppLanguage()))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            ApiState.Fail(parseApiError(errorResponse) ?: ApiError.error(e.code()))
        } catch (e: IOException) {
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiState.Fail(ApiError(code = 0, reason = e.message.toString()))
        }
    }

    /**
     * Always targets the fixed assets endpoint on the catalog host, and the caller's map is passed
     * along with it.
     */
    override suspend fun fetchAssets(map: Map<String, String>): Resource<ContentList> {
        return try {
            Resource.Success(api.fetchAssets("https://storefront.example/catalog/android-mobile/assets", map))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            val apiError = parseApiError(errorResponse)
            Resource.Error(apiError?.reason, apiError?.code)
        } catch (e: IOException) {
            Resource.Error(e.message, 0)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.Error(e.message, 0)
        }
    }

    /**
     * Although declared suspend, this returns as soon as the coroutine is launched, and the result
     * arrives later through a callback. The new scope is not a child of the caller's scope, so
     * cancelling the caller does not cancel this request.
     */
    override suspend fun fetchAssetsFromIds(
        map: Map<String, String>, success: (ContentList) -> Unit, apiError: (ApiError) -> Unit
    ) {
        // Network work and result callbacks run on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            safeApiCall(
                apiCall = {
                    api.fetchAssets(
                        "https://storefront.example/catalog/android-mobile/assets",
                        map
                    )
                },
                success = { success(it) },
                apiError = { apiError(it) }
            )
        }
    }

    /**
     * Builds the view URL from screenView and page. For example, "home" and 1 give
     * "…/view/home?page=1". Callbacks fire later on an IO thread.
     */
    override fun fetchScreenConfig(
        screenView: String,
        page: Int,
        success: (ScreenConfig) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        val url = "https://storefront.example/catalog/android-mobile/view/$screenView?page=$page"
        CoroutineScope(Dispatchers.IO).launch {
            safeApiCall(
                apiCall = { api.fetchScreenConfig(url) },
                success = { success(it) },
                apiError = { apiError(it) }
            )
        }
    }

    /**
     * The adgroup value comes from random1to20() on every call, so repeated calls with the same
     * location and type can request different groups.
     */
    override suspend fun fetchAdsData(location: String, type: String): Resource<ContentList> {
        val url =
            "https://storefront.example/catalog/android-mobile/ad?location=$location&type=$type&adgroup=${random1to20()}"
        return try {
            val response = api.fetchAdsData(url)
            // Wrap the ads data in a single BanglaContent inside a ContentList so callers can use the
            // same return type as the other data-loading methods.
            val contentList = arrayListOf(BanglaContent(id = "", adsData = response))
            Resource.Success(ContentList(0, contentList))
        } catch (e: retrofit2.HttpException) {
            val errorResponse = e.response()?.errorBody()?.string()
            val apiError = parseApiError(errorResponse)
            Resource.Error(apiError?.reason, apiError?.code)
        } catch (e: IOException) {
            Resource.Error(e.message, 0)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.Error(e.message, 0)
        }
    }

    /**
     * Overload that builds the asset URL from contentId and delivers the app-language result
     * through callbacks instead of returning a Resource.
     */
    override fun fetchContentDetails(
        contentId: String, success: (BanglaContent) -> Unit, apiError: (ApiError) -> Unit
    ) {
        val url = "https://storefront.example/catalog/android-mobile/asset/$contentId"
        CoroutineScope(Dispatchers.IO).launch {
            safeApiCall(
                apiCall = { api.getContent(url, prefManager.getAppLanguage()) },
                success = { success(it) },
                apiError = { apiError(it) }
            )
        }
    }
}
