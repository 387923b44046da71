/*
 * Drives a content details screen. fetchContentDetails loads the screen config for the content,
 * rewrites each rail's season placeholder, and uses the first rail to load the item's details. The
 * remaining rails are published through detailRails. fetchRelatedData pages related content per
 * rail title and merges pages into an in-memory cache that later calls reuse. My-list, rating and
 * continue-watching calls go straight to the Firestore contract. getAstonBandAd collects a
 * one-shot ad flow and returns the first item's ad data. Scroll positions are kept in a map for
 * the ViewModel's lifetime.
 */
package com.android.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.analytics.AnalyticsProvider
import com.android.firebase.FireStoreContract
import com.android.utils.getLayoutDetails
import com.android.viewdatamodel.firebase.FireContent
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.baseConfig.Configuration
import com.api.model.screenConfig.AdsData
import com.api.model.screenConfig.Rails
import com.api.model.screenConfig.ScreenConfig
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.Resource
import com.api.repository.ContentRepository
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@HiltViewModel
class DetailsScreenViewModel @Inject constructor(
    private val repo: ContentRepository,
    private val prefManager: PrefManager,
    private val fireStoreContract: FireStoreContract,
) : ViewModel() {
    private var mRelatedContentList: ContentList? = null
    private val _rails = MutableStateFlow<Rails?>(null)
    /**
     * Holds every rail of the loaded screen config except the first, which fetchContentDetails
     * uses for the details request instead.
     */
    val detailRails: StateFlow<Rails?> = _rails
    private val _relatedContent = MutableStateFlow<ContentList?>(null)
    /**
     * Publishes the list as-is without writing it into relatedCache, so a later fetchRelatedData
     * for the same title still decides by the cache alone.
     */
    fun setRelatedContent(cached: ContentList) {
        _relatedContent.value = cached

    }

    /**
     * Removing the cache entry makes the next non-paging fetchRelatedData for this title go to the
     * network instead of returning the stored list.
     */
    fun resetRelatedContent(railTitle: String) {
        relatedCache.remove(railTitle)
        _relatedContent.value = null
    }

    val relatedContent = _relatedContent.asStateFlow()

    private val _isLoadingNextPage = MutableStateFlow(false)
    val isLoadingNextPage = _isLoadingNextPage.asStateFlow()
    /**
     * Starts true and is set back to true on every page-1 request. It turns false on an empty page
     * or a failed call.
     */
    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages = _hasMorePages.asStateFlow()
    /**
     * Set true only when page 1 comes back with an empty list. Any successful response clears it
     * first.
     */
    private val _noResultsFound = MutableStateFlow(false)
    val hasNoResults = _noResultsFound.asStateFlow()
    /**
     * Maps a rail title to all pages fetched so far for that rail, merged into one ContentList.
     */
    private val relatedCache = mutableMapOf<String, ContentList>()

    fun getCachedRelated(key: String): ContentList? {
        return relatedCache[key]
    }

    fun cacheRelated(key: String, list: ContentList) {
        relatedCache[key] = list
    }

    /**
     * The caller keeps the returned registration; removing it stops further callbacks.
     */
    fun getFirestoreContent(objectId: String, function: (FireContent?) -> Unit): ListenerRegistration? {
        return fireStoreContract.getContinueWatchingForContent(objectId, function)

    }

    fun addContentToMyList(addToMyList: Boolean, content: BanglaContent) {
        fireStoreContract.addContentToMyList(addToMyList, content)
    }

    fun updateLikeDisLike(content: BanglaContent, choice: String) {
        fireStoreContract.updateLikeDislike(content, choice)

        // Analytics errors are swallowed here, and the Firestore update has already been issued
        // before this point.
        try {
            AnalyticsProvider.getInstance()?.tracker?.rated(
                content = content,
                rating = choice
            )
        } catch (_: Exception) {
        }
    }


    /**
     * A first-page request (isNextPage false) with a cached entry returns the cache and makes no
     * network call, whatever page number is passed.
     */
    fun fetchRelatedData(url: String, page: Int = 1, isNextPage: Boolean = false, railTitle: String) {
        if (!isNextPage) {
            val cached = getCachedRelated(railTitle)
            if (cached != null) {
                _relatedContent.value = cached

                return
            }
        }

        viewModelScope.launch {
            // The next-page loading flag is raised only for paging calls, so a first load never
            // shows the paging indicator.
            if (isNextPage) {
                _isLoadingNextPage.value = true
            }

            if (page == 1) {
                _hasMorePages.value = true
            }

            when (val result = repo.getContentRelatedData(url, page.toString())) {
                is ApiState.Success<*> -> {
                    _noResultsFound.value = false
                    val body = result.body as ContentList
                    when {
                        // NO MORE DATA
                        body.list?.isEmpty() == true -> {
                            _hasMorePages.value = false

                            // If first page and empty
                            if (page == 1) {
                                _noResultsFound.value = true
                            }
                        }

                        else -> {
                            _hasMorePages.value = true

                            // Pagination: append the new page to the cached one
                            if (page != 1 && getCachedRelated(railTitle) != null) {
                                val mergedList = ArrayList<BanglaContent>().apply {
                                    addAll(getCachedRelated(railTitle)?.list ?: emptyList())
                                    addAll(body.list.orEmpty())
                                }
                                // When the cached list has no seasons, mergedSeasons is null and
                                // the new page's seasons are not kept either.
                                val mergedSeasons = getCachedRelated(railTitle)?.seasons?.toMutableList()
                                body.seasons?.let { mergedSeasons?.addAll(it) }

                                // totalcount is taken from the newest page, not summed.
                                val appended = ContentList(
                                    totalcount = body.totalcount,
                                    list = mergedList,
                                    seasons = mergedSeasons
                                )
                                cacheRelated(railTitle, appended)
                                _relatedContent.value = appended
                            } else {
                                cacheRelated(railTitle, body)
                                _relatedContent.value = body
                            }
                        }
                    }
                }

                is ApiState.Fail<*> -> {
                    // A failure stops further paging but leaves the current related content and
                    // cache unchanged.
                    _hasMorePages.value = false
                }

                else -> {}
            }

            // Runs after Success, Fail or any other result. It does not run if the request throws.
            if (isNextPage) {
                _isLoadingNextPage.value = false
            }
        }
    }

    public fun fetchContentDetails(
        contentId: String?,
        contentData: (BanglaContent, Configuration.LayoutDetails) -> Unit,
        seasonID: String? = null
    ) {
        viewModelScope.launch {
            try {
                val screenConfig: ScreenConfig = withContext(Dispatchers.IO) {
                    // The screen name is built from the id, so contentId "42" requests
                    // "details-42".
                    fetchScreenConfigSafe(screenView = "details-${contentId}", page = 1)
                }

                val railList = screenConfig.rails?.rail

                if (railList != null) {
                    // Modify apiPath for each rail
                    railList.forEach { rail ->
                        rail.apiPath = rail.apiPath?.replace("@firstSeason", seasonID ?: "@firstSeason")
                    }

                    // For rails [A, B, C], detailRails becomes [B, C] and A drives the details
                    // request below.
                    _rails.value = Rails(ArrayList(railList.drop(1)))

                    val topMostRail = railList.firstOrNull()
                    if (topMostRail != null) {
                        // Launched as its own coroutine in viewModelScope, so exceptions thrown
                        // here are outside the surrounding try.
                        viewModelScope.launch {
                            val result = withContext(Dispatchers.IO) {
                                // The details URL is the fixed storefront base plus the top rail's
                                // apiPath.
                                repo.fetchContentDetails("https://storefront.streaming.example/app/android-mobile/${topMostRail.apiPath}")
                            }
                            when (result) {
                                is Resource.Success -> {
                                    // The callback runs only on success and receives the layout
                                    // resolved from the top rail's layout name. Other results are
                                    // dropped.
                                    contentData.invoke(result.data, getLayoutData(topMostRail.layout))
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("loadNextBatchIfNeeded", "Error: ${e.message}", e)
            }
        }
    }

    // Suspends until the repository delivers the screen config; errors are ignored
    suspend fun fetchScreenConfigSafe(screenView: String, page: Int): ScreenConfig {
        // Resumes only from the success callback. The isActive check avoids resuming a
        // continuation that was already cancelled. If only apiError fires, the call stays
        // suspended until the coroutine is cancelled.
        return suspendCancellableCoroutine { cont ->
            repo.fetchScreenConfig(
                screenView = screenView,
                page = page,
                success = { config -> if (cont.isActive) cont.resume(config) { } },
                apiError = { }
            )
        }
    }

    fun getLayoutData(layout: String?): Configuration.LayoutDetails {
        return getLayoutDetails(layout, prefManager)
    }

    /**
     * Looks up by content id directly through the repository callbacks and does not load any
     * screen config.
     */
    fun fetchContentDetails(contentId: String, success: (BanglaContent) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            repo.fetchContentDetails(
                contentId = contentId,
                success = success,
                apiError = apiError
            )

        }
    }

    /**
     * Maps a list key to its saved (index, offset) pair. Entries last only as long as this
     * ViewModel.
     */
    private val listStateCache = mutableMapOf<String, Pair<Int, Int>>()

    fun saveListState(key: String, index: Int, offset: Int) {
        listStateCache[key] = index to offset
    }

    fun getListState(key: String): Pair<Int, Int>? = listStateCache[key]

    fun getAstonBandAd(adsData: (AdsData?) -> Unit) {
        viewModelScope.launch {
            // The returned flow is cold, so this IO context only covers building it. The
            // repository call inside runs when collect starts, in the collector's context.
            val adsFlow = withContext(Dispatchers.IO) {
                fetchAdsData()
            }
            adsFlow.collect { res ->
                withContext(Dispatchers.Main) {
                    // Loading emissions are ignored. Success passes the first item's adsData,
                    // which may be null, and Error passes null.
                    when (res) {
                        is Resource.Success -> {
                            adsData(res.data.list?.firstOrNull()?.adsData)
                        }

                        is Resource.Error -> {
                            adsData(null)
                        }

                        else -> {}
                    }
                }
            }
        }

    }

    fun fetchAdsData(): Flow<Resource<ContentList>> = flow {
        // Loading is always emitted first, so collectors see it before the result.
        emit(Resource.Loading)

        try {
            val response = repo.fetchAdsData(
                "AstonBand",
                "image".uppercase()
            )

            emit(response)

        } catch (e: Exception) {
            // Exceptions become an Error with code 0, and "Unknown error" is used when the
            // exception has no message.
            emit(Resource.Error(e.message ?: "Unknown error", 0))
        }
    }

}
