/*
 * Drives content screens by paging screen configs into railList, keeping per-rail item lists in
 * _railContentMap keyed by rail title, and routing playback, casting and DRM downloads through the
 * entitlement call. The shared loading flag gates loadInitial, loadNextBatchIfNeeded,
 * loadSeeAllData and loadNextPage. loadInitial clears the flag before delegating, and
 * loadSeeAllData skips the check for next pages. Watch-list, recommendation and ad lookups are
 * exposed as callbackFlows that build an ids query and hand it to helpers launched on
 * Dispatchers.IO. Per-content download state is derived from the tracker's download list, which is
 * shared while anyone subscribes.
 */
package com.android.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import com.android.chromecast.CastManager
import com.android.download.DownloadTracker
import com.android.download.DownloadUiState
import com.android.download.MediaDownloadRepository
import com.android.download.MediaDownloadService
import com.android.firebase.FireStoreContract
import com.android.utils.bindBannerViews
import com.android.utils.getLayoutDetails
import com.android.utils.getRange
import com.android.utils.mergeContentWithAds
import com.android.viewdatamodel.firebase.FireContent
import com.api.PrefManager
import com.api.database.AppDatabase
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.baseConfig.Configuration
import com.api.model.entitlement.EntitlementStream
import com.api.model.screenConfig.AdsData
import com.api.model.screenConfig.Rail
import com.api.model.screenConfig.ScreenConfig
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.Resource
import com.api.network.UiState
import com.api.repository.ContentRepository
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import com.android.viewmodel.fetchRailContent as loadRailContent

/**
 * Hilt-injected screen ViewModel whose coroutines run in viewModelScope, apart from the DRM
 * download job started in startDownload.
 */
@HiltViewModel
class ContentViewModel @Inject constructor(
    internal val repo: ContentRepository,
    internal val prefManager: PrefManager,
    private val fireStoreContract: FireStoreContract,
    @ApplicationContext internal val context: Context,
    private val castManager: CastManager,
    internal val appDatabase: AppDatabase,
    private val downloadTracker: DownloadTracker,
    internal val mediaDownloadRepository: MediaDownloadRepository
) : ViewModel() {

    // ===== State =====
    val state = mutableStateOf<UiState>(UiState.Idle)
    /**
     * Snapshot list of rails in page order, so Compose recomposes when it changes;
     * loadNextBatchIfNeeded appends each page's rails to it.
     */
    val railList = mutableStateListOf<Rail>()
    /**
     * Rail items keyed by rail title, as the lookups in loadPaginationIftheRailIsBanner and
     * getRailsDataAfterLogin show; rails with the same title share one entry.
     */
    internal val _railContentMap = MutableStateFlow<Map<String, List<BanglaContent>>>(emptyMap())
    val railContentMap: StateFlow<Map<String, List<BanglaContent>>> = _railContentMap

    /**
     * Starts true, so loadNextBatchIfNeeded and loadNextPage return early until loadInitial clears
     * it. It is a plain var, not observable state, so the UI never recomposes on it.
     */
    var loading = true
    /**
     * Stays true until a page comes back without rails.
     */
    internal val _hasMorePages = MutableStateFlow(true)
    val hasMorePages = _hasMorePages.asStateFlow()

    private val _mastHeadAds = MutableStateFlow<AdsData?>(null)
    val mastHeadAds: StateFlow<AdsData?> = _mastHeadAds.asStateFlow()

    /**
     * Next screen-config page to request; loadInitial resets it to 1 and every completed fetch
     * bumps it, including one that returned no rails.
     */
    var railsPageNo = 1

    /**
     * WhileSubscribed(5000) keeps the tracker flow collected for five seconds after the last
     * collector leaves, so a quick resubscribe such as a configuration change does not restart it;
     * the value is an empty list until the first emission.
     */
    val downloads: StateFlow<List<Download>> = downloadTracker
        .downloads.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000), emptyList()
        )
    /**
     * One scroll state per rail id, so a row keeps its position when it leaves and re-enters
     * composition; entries are never removed while the ViewModel lives.
     */
    private val railScrollStates = mutableMapOf<String, LazyListState>()

    fun loadInitial(pageId: String) {
        // Only an idle or failed screen starts over; calls while Loading, or after a load has
        // begun, do nothing.
        if (state.value !is UiState.Idle && state.value !is UiState.Error) return

        // Loading must be set before the batch call, because loadNextBatchIfNeeded refuses to run
        // while the state is Error, so a retry from Error would otherwise stop there.
        state.value = UiState.Loading
        loading = false

        railsPageNo = 1
        loadNextBatchIfNeeded(pageId, 1, true)
    }

    /**
     * Turns the callback-based config request into a suspend call: ScreenConfigCallback gets the
     * continuation, while ApiErrorIgnore, the error handler, receives no reference to it.
     */
    suspend fun fetchScreenConfigSafe(screenView: String, page: Int): ScreenConfig {
        return suspendCancellableCoroutine { cont ->
            repo.fetchScreenConfig(
                screenView,
                page,
                ScreenConfigCallback(cont),
                ApiErrorIgnore
            )
        }
    }

    fun loadNextBatchIfNeeded(pageId: String, page: Int, force: Boolean = false) {
        // Drops the request while another batch is in flight or the screen has failed; the flag is
        // set before launching so a second call made in the meantime is rejected.
        if (loading || state.value is UiState.Error) return
        loading = true

        viewModelScope.launch {
            try {
                val result =
                    withContext(Dispatchers.IO) {
                        loadScreenConfigPage(pageId, page)
                    }
                // Advanced before the rails are checked, so after page 1 succeeds it reads 2 even
                // if the page was empty.
                railsPageNo++
                if (result.rails?.rail.isNullOrEmpty().not()) {
                    _hasMorePages.value = true
                    railList.addAll(result.rails?.rail ?: emptyList())
                    // Each rail gets its own coroutine with its list index, so one slow rail does
                    // not hold up the others or the batch's completion.
                    result.rails?.rail?.forEachIndexed { index, rail ->
                        viewModelScope.launch { fetchRailAfterDelay(index, rail) }
                    }
                } else {
                    _hasMorePages.value = false
                }
            } catch (e: Exception) {
                // Any failure is only logged; state is left unchanged and railsPageNo is not
                // advanced.
                Log.e("loadNextBatchIfNeeded", "Error: ${e.message}", e)
            } finally {
                // Always cleared, so a failed page does not block later batches.
                loading = false
            }

        }

    }


    /**
     * Launches the top-level fetchRailContent, imported as loadRailContent so that it does not
     * clash with this member's name.
     */
    private fun fetchRailContent(section: Rail) {
        viewModelScope.launch {
                loadRailContent(section)
        }
    }

    /**
     * Works only on rails whose layout contains "banner"; a null layout is skipped. It stops once
     * 30 or more items are stored under the rail's title: with 12 items it loads pageNo, 2 by
     * default, and with 30 it returns.
     */
    internal suspend fun loadPaginationIftheRailIsBanner(rail: Rail, pageNo: Int = 2) {
        if (rail.layout?.contains("banner") != true)
            return
        _railContentMap.value[rail.title.orEmpty()].orEmpty().size.takeIf { it >= 30 }?.let {
            return
        }
        loadNextPage(rail, pageNo)
    }


    /**
     * On the first page of "live-tv", in any letter case, it inserts a synthetic EPG rail at index
     * 1. This requires railList to already hold at least one rail, or add(1, …) throws.
     */
    private fun addLiveTvButton(pageId: String, page: Int) {
        if (pageId.equals("live-tv", ignoreCase = true)) {
            if (page == 1) {
                railList.add(
                    1,
                    Rail(
                        id = "",
                        layout = "epg",
                        title = "epg",
                        apiPath = "https://epg",
                        type = "EPG"
                    )
                )
            }
        }
    }

    fun loadSeeAllData(
        url: String,
        isNextPage: Boolean = false,
        layout: String = "",
        secType: String? = null,
        secSubType: String? = null,
        apiPath: String? = null,
        basePath: String? = null,
        page: Int = 1
    ) {
        // Next-page requests bypass the loading guard, so only a first-page request is refused
        // while another load runs, and only a first-page request claims the flag.
        if (!isNextPage && loading) return
        if (!isNextPage) {
            loading = true
        }
        viewModelScope.launch {
            SeeAllLoader(apiPath, basePath, this@ContentViewModel, secType, secSubType, page, url)()
        }
    }

    /**
     * Each time Firestore delivers the watch list, a fresh ids query is built and a fetch is
     * launched into this flow, so one collector can receive several results. Closing the collector
     * removes the listener.
     */
    fun fetchWatchListContents(): Flow<Resource<ContentList>> = callbackFlow {
        val registration = fireStoreContract.getWatchListContents({ contentList ->

            val query = mutableMapOf<String, String>()
            // Each item contributes latestEpisodeId, else id, else an empty entry. Items with
            // episodes also add their first episode's id. For A(id "a") and B(latestEpisodeId
            // "b2", first episode "e1") the result is "a,b2,e1". Items whose episodesList is empty
            // add no child id.
            val idsParam = buildString {
                // Add base ids
                append(contentList.joinToString(",") { it.latestEpisodeId ?: it.id ?: "" })
                // Add child ids
                contentList.filter { it.episodes != null }.forEach { content ->
                    if (content.episodesList.isEmpty()) return@forEach
                    // Safe because empty episode lists were skipped just above.
                    val childId = content.episodesList.first().id.orEmpty()
                    append(",$childId")
                }
            }.also { query["ids"] = it }
            // Runs in the callbackFlow's scope, so cancelling the collector also cancels pending
            // fetches.
            launch(Dispatchers.IO) {
                fetchWatchListInto(query, this@callbackFlow, contentList)
            }
        }, false)
        awaitClose { registration?.remove() }
    }

    /**
     * Joins the static path, image parameter and file path. With static "s/", parameter "p" and
     * file "f.jpg" the result is "s/p/f.jpg". A missing config or a null filePath is concatenated
     * as the text null.
     */
    fun getImage(
        filePath: String?,
        imageParemeter: String? = Configuration.LayoutDetails()
            .getLandscapeDefault().imageParemeter
    ): String {

        return prefManager.getBaseAppConfig()?.configuration?.paths?.static + imageParemeter + "/" + filePath
    }

    fun playMedia(
        content: BanglaContent?,
        playLocal: (EntitlementStream) -> Unit,
        navigateToPlansPage: () -> Unit
    ) {
        // Read before the asynchronous entitlement call, so a cast session that connects or drops
        // during the call does not change where playback goes.
        val isCast = castManager.isCastConnected().value == true
        // Access "deny" sends the user to plans. Otherwise the stream is cast with the 16:9
        // poster, DRM token and preferred playback URL, or handed to playLocal. API errors are
        // ignored.
        callEntitlementApi(content?.id.orEmpty(), success = { entitlementStreamApi ->
            if (entitlementStreamApi.access == "deny") {
                navigateToPlansPage()
            } else {
                if (isCast) {
                    val defaultImage =
                        getImage(content?.getImageBasedOnImageRatio("16:9")?.path)
                    castManager.loadMedia(
                        content = content,
                        licenseKey = entitlementStreamApi.getDrmToken().orEmpty(),
                        sessionJwt = prefManager.getSessionJWT(),
                        subscriberid = appDatabase.getSubscriberId(),
                        poster = defaultImage,
                        contentUrl = entitlementStreamApi.getPlaybackUrl()?.url,
                        packageId = entitlementStreamApi.getPlaybackUrl()?.package_id
                    )
                    castManager.play()
                } else {
                    playLocal(entitlementStreamApi)
                }

            }
        }, apiError = {})

    }

    fun removeDownload(id: String) {
        // Asks the Media3 download service to remove one download by id; false lets the service
        // start without being a foreground service.
        DownloadService.sendRemoveDownload(
            context,
            MediaDownloadService::class.java,
            id,
            false
        )
    }

    fun removeAllDownloads() {
        DownloadService.sendRemoveAllDownloads(
            context,
            MediaDownloadService::class.java,
            false
        )
    }

    /**
     * There are three outcomes: deny opens plans, an explicit offlinePlayback false calls
     * onOfflinePlaybackNotAllowed, and anything else, including null, starts a DRM download.
     */
    fun startDownload(
        content: BanglaContent?,
        navigateToPlansPage: () -> Unit,
        onOfflinePlaybackNotAllowed: () -> Unit
    ) {
        viewModelScope.launch {
            callEntitlementApi(
                content?.id.orEmpty(),
                isDownload = true,
                success = { entitlementStreamApi ->
                    if (entitlementStreamApi.access == "deny") {
                        navigateToPlansPage()
                    } else if (entitlementStreamApi.offlinePlayback == false) {
                        onOfflinePlaybackNotAllowed()
                    } else {
                        // Uses the DASH URL when present, otherwise the first playback URL, or an
                        // empty string if there is none.
                        val dashId = entitlementStreamApi.getPlaybackUrl()?.url.orEmpty()
                        // 1. Resolve download uri, licence url and headers
                        val downloadUri = Uri.parse(dashId)
                        val licenceUrl = prefManager.getBaseAppConfig()?.configuration?.paths?.license.orEmpty()
                        val headers = mapOf("Authorization" to "Bearer TOKEN")

                        // 2. Create download request
                        CoroutineScope(Dispatchers.IO).launch {
                            StartDrmDownload(
                                url = dashId,
                                content = content,
                                viewModel = this@ContentViewModel,
                                videoUri = downloadUri,
                                licenseUrl = licenceUrl,
                                headers = headers,
                                stream = entitlementStreamApi
                            ).run()
                        }
                    }
                },
                apiError = {})
        }
    }

    /**
     * Renews only when access is not "deny" and offline playback is not explicitly false; in those
     * two cases nothing happens and no callback reports it.
     */
    fun renewLicense(download: Download, content: BanglaContent?) {
        viewModelScope.launch {
            callEntitlementApi(
                content?.id.orEmpty(),
                isDownload = true,
                success = { entitlementStreamApi ->
                    if (entitlementStreamApi.access == "deny") {
                    } else if (entitlementStreamApi.offlinePlayback == false) {

                    } else {
                        // Reuses the download's original request, with the current profile and the
                        // fresh URL and token.
                        mediaDownloadRepository.renewLicense(
                            request = download.request, content = content,
                            profileId = appDatabase.getCurrentProfile()?.profileId,
                            playbackUrl = entitlementStreamApi.getPlaybackUrl(),
                            drmToken = entitlementStreamApi.getDrmToken()
                        )
                    }
                },
                apiError = {})
        }
    }

     /**
      * Launches the suspend entitlement request; Success goes to success, Fail goes to apiError,
      * and any other state is dropped without a callback. Callbacks run in viewModelScope on the
      * main dispatcher.
      */
     fun callEntitlementApi(
        contentId: String,
        isDownload: Boolean = false,
        success: (EntitlementStream) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            when (val response = repo.getEntitlementStream(contentId, isDownload)) {
                is ApiState.Success -> {
                    success(response.body)
                }

                is ApiState.Fail -> {
                    apiError(response.body)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Prefers a DASH URL, otherwise the first one: [HLS, DASH] gives DASH and [HLS] gives HLS. It
     * is null when there are no playurls.
     */
    fun EntitlementStream.getPlaybackUrl(): EntitlementStream.Playurls? =
        playbackDetails?.playurls?.find {
            it.streaming_format == "DASH"
        } ?: playbackDetails?.playurls?.firstOrNull()

    /**
     * A DRM token from the app config takes priority over the one in the stream's playback
     * details.
     */
    fun EntitlementStream.getDrmToken(): String? =
        prefManager.getBaseAppConfig()?.configuration?.drmToken ?: playbackDetails?.drmToken

    fun observeDownloadState(contentId: String): StateFlow<DownloadUiState> {
        // Logged-out users get a standalone flow holding the default state that never updates.
        if (!appDatabase.isLoggedIn()) return run { MutableStateFlow(DownloadUiState()) }
        // Each call builds a new shared flow filtered to contentId, started only while it has
        // subscribers.
        return downloads
            .let { DownloadStateFlow(it, contentId, this) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                DownloadUiState()
            )
    }

    /**
     * The subType "userreco" adds the profile's pg rating to the URL. On success the returned ids
     * are joined into the ids query and fetched on IO, and an Error is sent as is. Exceptions are
     * swallowed, and awaitClose keeps the flow open until the collector cancels.
     */
    fun fetchRecommendations(apiPath: String, subType: String?, page: Int = 1): Flow<Resource<ContentList>> = callbackFlow {
        try {
            val url = getRecommendedUrl(
                apiPath = apiPath.replace("topRecommendation", "topRecommendations"),
                isRecommendation = subType == "userreco",
                page = page
            )
            when (val result = repo.fetchRecommendedItems(url)) {
                is Resource.Success -> {
                    val query = mutableMapOf<String, String>()
                    query["ids"] =
                        result.data.data.joinToString(",") { it }
                    launch(Dispatchers.IO) {
                        fetchRecommendationsInto(query, this@callbackFlow)
                    }
                }

                is Resource.Error -> {
                    try {
                        trySend(result)
                    } catch (e: Exception) {
                    }
                }

                Resource.Loading -> {}
            }
        } catch (_: Exception) {

        }
        awaitClose()
    }

    fun fetchAdsData(section: Rail): Flow<Resource<ContentList>> = callbackFlow {
        try {
            // When banner ads are not enabled, this flow emits nothing and just waits in
            // awaitClose.
            if (
                prefManager.getBaseAppConfig()?.configuration?.featuresEnabled?.showBannerAds == true
            )
                when (val result = repo.fetchAdsData("HOME", "image".uppercase())) {
                    is Resource.Success -> {
                        launch(Dispatchers.IO) {
                            // The rail's own items with an ad after every range-th one (its "native-N" tag).
                            val ads = result.data.list?.firstOrNull()?.adsData
                            // A rail without a range tag uses 0.
                            val range = section.tags.getRange() ?: 0
                            val items = (railFlow(section).first() as? Resource.Success)?.data?.list ?: arrayListOf()
                            // Without a gamId the ads are merged into the items; with one, banner
                            // views are bound instead.
                            val merged = if (ads?.gamId.isNullOrEmpty()) mergeContentWithAds(items, ads, range) else items.bindBannerViews(ads?.gamId, range)
                            sendAdsData(Resource.Success(ContentList(merged.size, ArrayList(merged))))
                        }
                    }

                    is Resource.Error -> {
                        try {
                            trySend(result)
                        } catch (e: Exception) {
                        }
                    }

                    Resource.Loading -> {}
                }

        } catch (_: Exception) {

        }
        awaitClose()
    }

    fun fetchMastHeadData() {
        viewModelScope.launch {
            // A missing config or feature flag, or a disabled masthead, returns without touching
            // the current value; only a completed request overwrites it.
            val baseAppConfig = prefManager.getBaseAppConfig() ?: return@launch
            val featuresEnabled = baseAppConfig.configuration?.featuresEnabled ?: return@launch
            if (!featuresEnabled.showMastheadAds) return@launch

            val result = repo.fetchAdsData(
                "Masthead",
                "image".uppercase()
            )

            when (result) {
                is Resource.Success -> {
                    _mastHeadAds.value = result.data.list?.firstOrNull()?.adsData
                }
                is Resource.Error -> {
                    _mastHeadAds.value = null
                }
                Resource.Loading -> {
                    _mastHeadAds.value = null
                }
            }
        }
    }

    /**
     * With recommended "r/", apiPath "x", country "IN" and page 2 and no recommendation flag, it
     * builds "r/x?country=IN&page=2". With the flag set, "&profilepgrating=" and the profile's
     * rating go before the page. A null page appears as page=null.
     */
    fun getRecommendedUrl(
        apiPath: String,
        isRecommendation: Boolean? = false,
        page: Int? = 1
    ): String {
        return prefManager.getBaseAppConfig()?.configuration?.paths?.recommended +
                apiPath + "?country=${prefManager.getCountryCode()}" +
                "${if (isRecommendation == true) "&profilepgrating=" + appDatabase.getCurrentProfile()?.pgrating.orEmpty() else ""}&page=${page}"
    }

    fun removeFromContinueWatching(objectId: String) {
        fireStoreContract.removeFromMyList(objectId, false)
    }

    /**
     * Recomputed on each read; it is empty when the config has no license path.
     */
    val licenseUrl get() =
        prefManager.getBaseAppConfig()?.configuration?.paths?.license.orEmpty()

    fun getFirstSeasonEpisodes(
        content: BanglaContent, pageNo: Int = 1,
        onFetchingFirstEpisode: (BanglaContent) -> Unit,
        onEmptyList: () -> Unit,
    ) {
        // Only the exact token showID is replaced, not showId. With id "42" and page 1 this yields
        // "rail/generic/outline/42?filters=showId:42;seasonId:@firstSeason&sort=episodeNumber:asc&&page=1".
        // A null id throws here.
        val showApiPath = ("rail/generic/outline/showID?filters=showId:showID;" +
                "seasonId:@firstSeason&sort=episodeNumber:asc")
            .replace("showID", content.id!!) + "&&page=" + pageNo
        viewModelScope.launch {
            when (val response = withContext(Dispatchers.IO) {
                fetchFirstSeasonResource(showApiPath)
            }) {
                is Resource.Error -> {
                    onEmptyList()
                }

                Resource.Loading -> {}
                is Resource.Success ->
                    response.data.list?.firstOrNull()?.let {
                        onFetchingFirstEpisode(it)
                    } ?: onEmptyList()
            }
        }
    }


    fun fetchContentDetails(
        contentId: String?,
        onFetchingDetails: (BanglaContent) -> Unit,
    ) {
        // The catch covers only the launch call; exceptions thrown inside loadContentDetails
        // surface in the coroutine, not here.
        try {
            viewModelScope.launch {
                loadContentDetails(contentId.orEmpty(), onFetchingDetails)
            }
        } catch (e: Exception) {
            Log.e("loadNextBatchIfNeeded", "Error: ${e.message}", e)
        }
    }

    /**
     * Returns null, and loads nothing, while another load holds the flag; otherwise it claims the
     * flag and returns whatever loadNextPageContent reports from IO.
     */
    suspend fun loadNextPage(rail: Rail, currentPage: Int): Boolean? {
        val apiPath = "https://storefront.example/media/android-mobile/" + rail.apiPath
        if (loading) return null
        loading = true

        return withContext(Dispatchers.IO) {
            loadNextPageContent(apiPath, currentPage, rail)
        }
    }



    /**
     * True only when the config explicitly enables Chromecast; a missing config counts as off.
     */
    fun checkChromeCastEnabled(): Boolean {
        return prefManager.getBaseAppConfig()?.configuration?.chromecastEnabled == true
    }

    fun getLayoutData(layout: String?): Configuration.LayoutDetails {
        return getLayoutDetails(
            layout, prefManager
        )
    }

    /**
     * Refetches only rails whose stored list exists and is empty; a rail with no entry at all is
     * skipped. For example, "Top" mapped to an empty list is refetched, while a title absent from
     * the map is not.
     */
    fun getRailsDataAfterLogin() {
        railList.forEach { rail ->
            val items = _railContentMap.value[rail.title]
            if (items?.isEmpty() == true) {
                fetchRailContent(rail)
            }
        }
    }

    fun getFirestoreContent(
        objectId: String,
        function: (FireContent?) -> Unit
    ): ListenerRegistration? {
        // The caller owns the returned registration and must remove it to stop receiving updates.
        return fireStoreContract.getContinueWatchingForContent(objectId, function)
    }

    fun addContentToMyList(addToMyList: Boolean, content: BanglaContent) {
        fireStoreContract.addContentToMyList(addToMyList, content)
    }

    fun getRailScrollState(railId: String): LazyListState {
        // The same rail id always gets the same state object, created on first request.
        return railScrollStates.getOrPut(railId) {
            LazyListState()
        }
    }

}
