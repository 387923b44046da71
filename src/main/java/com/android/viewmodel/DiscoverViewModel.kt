/*
 * Drives a discover/search screen. It resolves a screen config into a trending endpoint, then
 * pages through trending or search results from the content repository and exposes the results,
 * loading, paging and no-result flags as StateFlows. Items build up per query-and-type key in an
 * in-memory cache, so page 1 of a key already fetched is served without a request. loadNextPage
 * reads the last cached page for a key and asks for the next one. It also holds genres, the
 * selected category and a grid state that the UI can store and read back.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.GenresData
import com.api.model.baseConfig.SearchCategory
import com.api.model.screenConfig.ScreenConfig
import com.api.network.ApiState
import com.api.repository.ContentRepository
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resumeWithException

@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val repo: ContentRepository,
    private  val prefManager: PrefManager
) : ViewModel() {

    private val _trendingContent = MutableStateFlow<ContentList?>(null)
    val trendingContent: StateFlow<ContentList?> = _trendingContent.asStateFlow()
    private var lazyGridState: LazyGridState? = null
    private var mContentList: ContentList? = null

    private val _genresList = MutableStateFlow<List<GenresData.GenresList>>(emptyList())
    val genresList: StateFlow<List<GenresData.GenresList>> = _genresList.asStateFlow()

    private val _isLoadingNextPage = MutableStateFlow(true)
    val isLoadingNextPage: StateFlow<Boolean> = _isLoadingNextPage.asStateFlow()

    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages: StateFlow<Boolean> = _hasMorePages.asStateFlow()

    private val _noResultsFound = MutableStateFlow(false)
    val hasNoResults: StateFlow<Boolean> = _noResultsFound.asStateFlow()

    private val _selectedCategory = MutableStateFlow<SearchCategory?>(null)
    val selectedCategory: StateFlow<SearchCategory?> = _selectedCategory
    /**
     * Stays empty until init resolves the screen config. A trending fetch before that builds its
     * URL from "?page=…" alone.
     */
    var trendingBaseUrl:String = ""

    /**
     * One entry per query/type key. results gathers items across pages, currentPage is the last
     * page appended, and hasMore turns false once a page comes back empty.
     */
    private data class SearchCache(
        val results: MutableList<BanglaContent> = mutableListOf(),
        var currentPage: Int = 1,
        var hasMore: Boolean = true
    )

    /**
     * Keys come from getCacheKey, for example "tom|movies", and entries last as long as the view
     * model.
     */
    private val searchCacheMap = mutableMapOf<String, SearchCache>()

    init {
        /**
         * The config must resolve before the first trending fetch, since that fetch's URL comes
         * from it. On failure only the loading flag is cleared, because it starts out true.
         */
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val screenConfig = fetchScreenConfigSafe("search", 1)
                // Uses the first rail's apiPath, or the bare base URL when there is none.
                trendingBaseUrl = baseUrl + (screenConfig.rails?.rail?.firstOrNull()?.apiPath ?: "")
                fetchTrendingData(page = 1, isPopularSearch = true);
            }
            catch (e: Exception) { _isLoadingNextPage.value = false }
        }
    }

    val baseUrl: String
        get() = "https://storefront.media.example/app/android-mobile/"

    fun fetchTrendingData(page: Int = 1, isPopularSearch: Boolean? = false,query: String = "",type: String = "") {
        val cacheKey = getCacheKey(query, type)
        viewModelScope.launch {
            _isLoadingNextPage.value = true

            // If page 1, check cache
            if (page == 1) {
                // Only a non-empty cache is reused. totalcount here is the number of cached items,
                // not the server total. The list is copied so later addAll calls don't change the
                // emitted value.
                searchCacheMap[cacheKey]?.takeIf { it.results.isNotEmpty() }?.let { cache ->
                    _trendingContent.value = ContentList(
                        totalcount = cache.results.size,
                        list = ArrayList(cache.results),
                        isPopularSearch = isPopularSearch
                    )
                    _hasMorePages.value = cache.hasMore
                    _isLoadingNextPage.value = false
                    _noResultsFound.value = false
                    return@launch
                }
            }

            // Fetch from API if no cache
            val baseUrl = if (query.isEmpty())
                // Trending example: "…/trending?x=1" at page 2 gives "…/trending?x=1&page=2", and
                // without a '?' it gives "?page=2". Search example: query " tom ", type "movies",
                // page 3 gives "search?q=tom&page=3&filters=v_type:movies".
                trendingBaseUrl + (if (trendingBaseUrl.contains("?")) "&" else "?") + "page=$page"
            else "${this@DiscoverViewModel.baseUrl}" + "search?q=${URLEncoder.encode(query.trim(),StandardCharsets.UTF_8.toString())}&page=$page${if(type.isEmpty()) "" else "&filters=v_type:$type"}"
            val result = repo.fetchTrending(baseUrl)

            when (result) {
                is ApiState.Success -> {
                    _noResultsFound.value = false
                    val body = result.body
                    val newItems = body.list

                    if (!newItems.isNullOrEmpty()) {
                        // The cache entry is created on the first non-empty page.
                        val cache = searchCacheMap.getOrPut(cacheKey) { SearchCache() }

                        // Reset cache for first page
                        if (page == 1) cache.results.clear()

                        cache.results.addAll(newItems)
                        cache.currentPage = page
                        // Any non-empty page keeps paging open; only an empty page ends it.
                        cache.hasMore = true  // has more results

                        _trendingContent.value = ContentList(
                            totalcount = body.totalcount,
                            list = ArrayList(cache.results),
                            isPopularSearch = isPopularSearch
                        )
                        _hasMorePages.value = true

                    } else {
                        // An empty page stops paging. "No results" is flagged only when page 1
                        // itself is empty.
                        _hasMorePages.value = false
                        searchCacheMap[cacheKey]?.hasMore = false
                        if (page == 1) _noResultsFound.value = true
                    }
                }
                is ApiState.Fail -> {
                    // A failure stops paging but leaves the earlier content and the no-result flag
                    // as they were.
                    _hasMorePages.value = false
                }

                is ApiState.Loading -> {
                }
            }

            // Reached on every path except the cache hit, which returns early after clearing the
            // flag itself.
            _isLoadingNextPage.value = false
        }
    }


    /**
     * Replaces the genre list only on success; failures keep the previous list.
     */
    fun fetchGenres(url :String){
        viewModelScope.launch {
            val genressData = repo.fetchGenres(url)
            when(genressData){
                is ApiState.Success -> {
                    _genresList.value = genressData.body.list
                }
                is ApiState.Fail -> {

                }

                ApiState.Loading -> {

                }
            }
        }
    }

    /**
     * Resumes with the config on success or with an exception on apiError, only while the
     * continuation is still active.
     */
    suspend fun fetchScreenConfigSafe(screenView: String?, page: Int): ScreenConfig {
        // Bridges the callback API into a suspend call. The isActive checks keep a late or second
        // callback from resuming a continuation that has already finished or been cancelled.
        return suspendCancellableCoroutine { cont ->
            repo.fetchScreenConfig(screenView = screenView.orEmpty(), page, success = { config ->
                    if (cont.isActive) cont.resume(config) {}
                }, apiError = {
                    if (cont.isActive) cont.resumeWithException(IllegalStateException("Screen config request failed"))
                })
        }
    }

 /**
  * Builds the same trending URL as init but returns it instead of storing it, and returns an empty
  * string on any failure.
  */
 suspend fun trendingData(): String {
        return try {
            val screenConfig = withContext(Dispatchers.IO) {
                fetchScreenConfigSafe("search", 1)
            }
            baseUrl + (screenConfig.rails?.rail?.firstOrNull()?.apiPath ?: "")
        } catch (e: Exception) {
            ""
        }
    }

    val searchCategories: List<SearchCategory> get() {

        // Read from preferences on every access. The four defaults are used only when the stored
        // config has no categories.
        val categories = prefManager.getBaseAppConfig()?.configuration?.searchCategories
        return categories ?: arrayListOf(
            SearchCategory(
                title = mutableMapOf("NEP" to "सबै", "ENG" to "All"),
                type = ""
            ),
            SearchCategory(
                title = mutableMapOf("NEP" to "चलचित्रहरू", "ENG" to "Movies"),
                type = "movies"
            ),
            SearchCategory(
                title = mutableMapOf("NEP" to "प्रत्यक्ष टिभी", "ENG" to "LIVE TV"),
                type = "live_TV"
            ),
            SearchCategory(
                title = mutableMapOf("NEP" to "श्रृंखला", "ENG" to "Series"),
                type = "series"
            )

        )
    }

    fun selectCategory(category: SearchCategory){
        _selectedCategory.value = category
    }

    fun getLazyGridState(): LazyGridState? {
        return lazyGridState
    }

    fun setLazyGridState(lazyState: LazyGridState?) {
        lazyGridState = lazyState
    }
    /**
     * Trimming here means " tom" and "tom" share a cache entry.
     */
    private fun getCacheKey(query: String, type: String) =
        "${query.trim()}|${type.trim()}"

    /**
     * Falls back to 1 when the key has no cache entry.
     */
    fun getCurrentPage(cacheKey: String): Int =
        searchCacheMap[cacheKey]?.currentPage ?: 1

    /**
     * Requests the page after the last one cached for this query and type.
     */
    fun loadNextPage(query: String, type: String) {
        // After pages 1 and 2 are cached for "tom|", this requests page 3. With no cache, it
        // requests page 2. An empty query is treated as a popular (trending) search.
        fetchTrendingData(getCurrentPage(getCacheKey(query, type)) + 1, query.isEmpty(), query, type)
    }
}
