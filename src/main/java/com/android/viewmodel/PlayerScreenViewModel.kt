/*
 * Backs a video player screen. It fetches an entitlement for a content id and derives the playback
 * URL, DRM token, license URL and ad settings from that entitlement and the cached base app
 * config. It pages related content, series episodes and live channels into in-memory lists, and
 * answers next, previous and genre queries from those lists. Results reach the UI through
 * read-only StateFlows over private MutableStateFlows, while the season, episode and channel lists
 * are plain public fields written from viewModelScope coroutines. The playback getters return null
 * or defaults until callEntitlementApi or setEntitlement has stored a stream.
 */
package com.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.cache.SimpleCache
import com.android.R
import com.android.analytics.AnalyticsProvider
import com.android.chromecast.CastManager
import com.android.firebase.FireStoreContract
import com.api.PrefManager
import com.api.apiutils.dayOfWeek
import com.api.apiutils.isMobile
import com.api.apiutils.isNotNull
import com.api.apiutils.languageFullForm
import com.api.apiutils.timeInUtcFormat
import com.api.database.AppDatabase
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.VType
import com.api.model.baseConfig.Configuration
import com.api.model.entitlement.EntitlementStream
import com.api.model.screenConfig.AdsData
import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.Resource
import com.api.repository.ContentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dependencies come from Hilt; context is the application context, so keeping it in a ViewModel
 * does not hold an Activity.
 */
@HiltViewModel
class PlayerScreenViewModel @Inject constructor(
    private val repo: ContentRepository,
    val prefManager: PrefManager,
    private val fireStoreContract: FireStoreContract,
    private val cache: SimpleCache,
    val castManager: CastManager,
    @ApplicationContext private val context: Context,
    private val appDatabase: AppDatabase
) : ViewModel() {
    /**
     * Accumulates related-content pages: page "1" replaces it and later pages are appended, then
     * it is republished through _relatedContent.
     */
    private var mRelatedContentList: ContentList? = null


    /**
     * Replaced whenever an episodes page carries a series; supplies the show id when content has
     * no showId, and the title for getSeriesTitle.
     */
    var series: BanglaContent? = null

    private val _relatedContent = MutableStateFlow<ContentList?>(null)
    val relatedContent = _relatedContent.asStateFlow()

    private val _genereContent = MutableStateFlow<List<BanglaContent>?>(null)
    val genereContent = _genereContent.asStateFlow()

    private val _apiError = MutableStateFlow<ApiError?>(null)
    val apiError = _apiError.asStateFlow()

    private val _isLoadingNextPage = MutableStateFlow(false)
    val isLoadingNextPage = _isLoadingNextPage.asStateFlow()

    /**
     * Starts true; an empty page or a failed request sets it false, and any non-empty page sets it
     * back to true.
     */
    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages = _hasMorePages.asStateFlow()

    private val _noResultsFound = MutableStateFlow(false)
    val hasNoResults = _noResultsFound.asStateFlow()

    /**
     * Starts true. setEntitlement only stores a stream while this is true, so after a fetch
     * completes, later setEntitlement calls are ignored until resetEntitlementValues runs again.
     */
    private val _isFetchingEntitlement = MutableStateFlow(true)
    val isFetchingEntitlement = _isFetchingEntitlement.asStateFlow()

    private val _entitlementStream = MutableStateFlow<EntitlementStream?>(null)
    val entitlementStream = _entitlementStream.asStateFlow()
    /**
     * Keyed by seasonId, or by content id when seasonId is null; each value holds every episode
     * page fetched so far for that key.
     */
    val seasonsEpisodeHashMap = HashMap<String, List<BanglaContent>>()
    /**
     * Seasons from the latest episodes response; its index order is what
     * getEpisodesFromSeasonIndex expects.
     */
    var seasonsList: List<BanglaContent> = mutableListOf()
    // "showID" and "@firstSeason" are replaced per request
    val getEpisodesUrl =
        "rail/generic/outline/showID?filters=showId:showID;seasonId:@firstSeason&sort=episodeNumber:asc"
    val getAllChannelsUrl = "rail/generic/editorial-dynamic?filters=v_type:live_TV"
    /**
     * Set true at the start of each episode page and cleared only by an empty page or an error, so
     * it stays true for the whole paging run.
     */
    private val _fetchingEpisodes = MutableStateFlow(false)
    val fetchingEpisodes = _fetchingEpisodes.asStateFlow()

    fun updateContinueWatching(
        content: BanglaContent,
        watchedDuration: Long,
        progress: String
    ) {
        fireStoreContract.updateContinueWatching(content, watchedDuration, progress)
    }

    fun updateAnalytics(
        content: BanglaContent,
        watchedDuration: Long,
        startPos: Long,
        isFinished: Boolean,
        audioLang: String,
        subtitleLang: String,
        watchTime: Long
    ) {
        // Any exception while building or sending the event is caught and dropped, so a tracking
        // failure does not reach the caller.
        try {
            // When there is no analytics instance or tracker, no event is sent.
            AnalyticsProvider.getInstance()?.tracker?.let {
                val country = prefManager.countryCode ?: ""
                val dayOfWeek = dayOfWeek()
                val timeUTC = timeInUtcFormat()
                val audioMode = languageFullForm(audioLang)
                val subTitleMode = languageFullForm(subtitleLang)
                var deviceType: String = if (context.isMobile()) "Mobile" else "Tablet"
                // An empty string is sent when there is no current profile.
                val profileId = appDatabase.currentProfile?.profileId.orEmpty()
                it.playWatchedEvent(
                    content,
                    "STREAMING",
                    startPos,
                    watchedDuration,
                    watchTime,
                    isFinished,
                    "Player",
                    country,
                    dayOfWeek,
                    timeUTC,
                    audioMode,
                    subTitleMode,
                    "Android",
                    deviceType, profileId,
                )
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Example: page "1" with 10 items publishes those 10; page "2" with 10 more publishes a merged
     * list of 20, whose totalcount and seasons come from the page 2 body.
     */
    fun getRelatedContent(contentId: String, page: String = "1") {
        viewModelScope.launch {
            val response = repo.getRelatedContentData(contentId, page, "")
            if (response is ApiState.Success) {
                _noResultsFound.value = false
                val body = response.body
                // A null list makes this check false, so a body with a null list takes the else
                // branch and is published as received.
                if (body.list?.isEmpty() == true) {
                    _hasMorePages.value = false
                    // page must parse as an integer here; only an empty first page counts as no
                    // results, and an empty later page just ends paging.
                    if (page.toInt() == 1) {
                        _noResultsFound.value = true
                    }
                } else {
                    _hasMorePages.value = true
                    // A later page merges only when something is already accumulated; otherwise
                    // its body replaces the list as if it were the first page.
                    if (mRelatedContentList != null && page != "1") {
                        val mergedList = arrayListOf<BanglaContent>().apply {
                            addAll(mRelatedContentList?.list.orEmpty())
                            addAll(body.list.orEmpty())
                        }
                        mRelatedContentList = ContentList(
                            totalcount = body.totalcount,
                            list = mergedList,
                            seasons = body.seasons
                        )
                        _relatedContent.value = mRelatedContentList
                    } else {
                        mRelatedContentList = body
                        _relatedContent.value = mRelatedContentList
                    }
                }
            } else if (response is ApiState.Fail) {
                // A failure keeps the current list and the no-results flag; states other than
                // Success and Fail change nothing.
                _hasMorePages.value = false
            }
        }
    }

    /**
     * The previous entitlementStream is not cleared, so its getters keep returning old values
     * until the new response arrives. Every outcome clears the fetching flag, and only Fail sets
     * apiError.
     */
    fun callEntitlementApi(contentId: String) {
        viewModelScope.launch {
            resetEntitlementValues()
            val response = repo.getEntitlementStream(contentId, false)
            if (response is ApiState.Success) {
                val body = response.body
                _entitlementStream.value = body
                _isFetchingEntitlement.value = false
            } else if (response is ApiState.Fail) {
                _isFetchingEntitlement.value = false
                _apiError.value = response.body
            } else {
                _isFetchingEntitlement.value = false
            }
        }
    }

    /**
     * Prefers a DASH entry, else the first entry. Example: [HLS, DASH] gives DASH, [HLS, MP4]
     * gives HLS; null when no stream or no playurls are present.
     */
    fun getPlaybackUrl(): EntitlementStream.Playurls? {
        var playUrl = entitlementStream.value?.playbackDetails?.playurls?.find {
            it.streaming_format == "DASH"
        }
        if (playUrl == null) {
            playUrl = entitlementStream.value?.playbackDetails?.playurls?.firstOrNull()
        }
        return playUrl
    }

    fun getAdsUrl(): String {
        // Requires ads to be exactly "yes" and adsDetails to be present; otherwise, or when there
        // is no pre-roll URL, an empty string is returned.
        return entitlementStream.value?.takeIf {
            it.ads == "yes" && it.adsDetails.isNotNull()
        }?.adsDetails?.preRoll?.url ?: ""
    }

    fun getAdsData(): EntitlementStream.AdsDetails? {
        return entitlementStream.value?.takeIf {
            it.ads == "yes" && it.adsDetails.isNotNull()
        }?.adsDetails
    }

    fun checkEntitlementAccessEnabled(): Boolean {
        // False until an entitlement with access "allow" is stored.
        return entitlementStream.value?.access == "allow"
    }

    fun showVideoAds(): Boolean? {
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.showVideoAds
    }

    fun getDrmToken(): String? {
        // A DRM token in the base config takes precedence over the one in the entitlement.
        var drmToken: String? = prefManager.baseAppConfig?.configuration?.drmToken
        if (drmToken == null) {
            drmToken = entitlementStream.value?.playbackDetails?.drmToken
        }
        return drmToken
    }

    /**
     * Marks a new entitlement fetch as pending and clears the error, but keeps the current stream.
     */
    fun resetEntitlementValues() {
        _isFetchingEntitlement.value = true
        _apiError.value = null
    }

    fun getLicenseUrl(): String {
        // Uses the configured license path, or the built-in Widevine proxy URL when the config has
        // none.
        return prefManager.baseAppConfig?.configuration?.paths?.license
            ?: "https://drm.streaming.example/prodv1/proxy/v1/license/widevine"
    }

    fun clearSeasonEpisodesHashMap() {
        seasonsEpisodeHashMap.clear()
    }

    fun resetApiError() {
        _apiError.value = null
    }

    fun getSimpleCache(): SimpleCache = cache

    /**
     * Fetches one page and, on a non-empty result, calls itself for the next page until a page is
     * empty or an error occurs. Page 1 is skipped when the season is already cached with episodes.
     */
    fun fetchAllEpisodes(content: BanglaContent, pageNo: Int = 1) {
        // early exit if already fetched
        if (pageNo == 1 && checkCurrentSeriesEpisodePlaying(content)) return

        // Show id comes from content.showId, else from the stored series id, else an empty string.
        val showId = content.showId?: series?.id.orEmpty()
        // Example: showId "s1" and seasonId "x2" give
        // "rail/generic/outline/s1?filters=showId:s1;seasonId:x2&sort=episodeNumber:asc", since
        // replace swaps both "showID" occurrences.
        val baseUrl = getEpisodesUrl
            .replace("showID", showId)
            .replace("@firstSeason", content.seasonId ?: content.id)

        // Example: page 2 appends "&&page=2" to the URL above.
        val finalUrl = "$baseUrl&&page=$pageNo"

        viewModelScope.launch {
            _fetchingEpisodes.value = true

            // Run network call on IO dispatcher
            val response = withContext(Dispatchers.IO) { repo.fetchItems(finalUrl) }

            when (response) {
                is Resource.Success -> {
                    val body = response.data
                    // keep the latest seasons and series
                    body.seasons?.let { seasonsList = it }
                    body.series?.let { series = it }

                    val list = body.list

                    // An empty or null page ends the recursion; this is the only place on the
                    // success path that clears the fetching flag.
                    if (list.isNullOrEmpty()) {
                        _fetchingEpisodes.value = false
                        return@launch
                    }

                    // update cache
                    if (pageNo == 1) {
                        // Page 1 overwrites the season's entry, and later pages append to it.
                        // Example: 20 episodes on page 1 and 5 on page 2 leave 25 once page 3
                        // comes back empty.
                        seasonsEpisodeHashMap[content.seasonId ?: content.id] = body.list.orEmpty()
                    } else {
                        val existing = seasonsEpisodeHashMap[content.seasonId ?: content.id]
                            ?.toMutableList() ?: mutableListOf()
                        // body.list is the same value as list, which was checked non-empty above.
                        existing.addAll(body.list!!)
                        seasonsEpisodeHashMap[content.seasonId ?: content.id] = existing
                    }

                    // fetch next page
                    fetchAllEpisodes(content, pageNo + 1)
                }

                is Resource.Error -> {
                    // An error stops paging; episodes stored from earlier pages stay in the map.
                    _fetchingEpisodes.value = false
                }

                // Loading starts no further page, so paging continues only from Success.
                Resource.Loading -> {
                    // ignore, already set _fetchingEpisodes = true at the start
                }
            }
        }
    }

    /**
     * Same recursive paging as fetchAllEpisodes, but with no fetching flag; page 1 is skipped
     * whenever channelsList already holds channels.
     */
    fun fetchAllChannels(content: BanglaContent, pageNo: Int = 1) {
        // early exit if already fetched
        if (pageNo == 1 && channelsList.isNotEmpty()) return

        val finalUrl = "$getAllChannelsUrl&&page=$pageNo"

        viewModelScope.launch {

            // Run network call on IO dispatcher
            val response = withContext(Dispatchers.IO) { repo.fetchItems(finalUrl) }

            when (response) {
                is Resource.Success -> {
                    val body = response.data
                    val list = body.list

                    // An empty or null page ends the recursive paging and shows every channel. An
                    // error also stops it, with no flag change.
                    if (list.isNullOrEmpty()) {
                        fetchGenreContents(context.getString(R.string.all))
                        return@launch
                    }

                    // Merge results
                    channelsList = if (pageNo == 1) {
                        // Page 1 replaces channelsList; later pages copy it and append, so the
                        // field gets a new list on each page.
                        list
                    } else {
                        channelsList.toMutableList().apply { addAll(list) }
                    }

                    fetchAllChannels(content, pageNo + 1)
                }

                is Resource.Error -> {
                }

                Resource.Loading -> {
                }
            }
        }
    }

    /**
     * True when content's seasonId or id matches a known season and that season has cached
     * episodes. A match with no episodes returns false and keeps the cache. No match, including an
     * empty seasonsList, clears seasons and episodes as a new series.
     */
    private fun checkCurrentSeriesEpisodePlaying(content: BanglaContent): Boolean {
        seasonsList.forEachIndexed { index, banglaContent ->
            if (banglaContent.id == content.seasonId || banglaContent.id == content.id) {
                val list =
                    seasonsEpisodeHashMap.get(content.seasonId ?: content.id).orEmpty()
                return list.isNotEmpty()
            }
        }
        seasonsList = mutableListOf()
        seasonsEpisodeHashMap.clear()
        return false
    }

    /**
     * Example with [A, B, C]: B gives (A, C), A gives (null, B), C gives (B, null). Content
     * missing from the list gives (null, first item), and a null list gives (null, null).
     */
    fun getPreviousChannelAndNextChannel(content: BanglaContent): Pair<BanglaContent?, BanglaContent?> {
        val contentList: List<BanglaContent>? = when {
            content.vType == VType.CHANNELS -> channelsList
            content.vType == VType.EPISODES -> seasonsEpisodeHashMap[content.seasonId ?: content.id]
            else -> _relatedContent.value?.list
        }

        val currentIndex = contentList?.indexOfFirst { it.id == content.id } ?: -1
        if (currentIndex == -1) {
            // Not found in list
            return Pair(null, contentList?.firstOrNull())
        }
        val prevContent = contentList?.getOrNull(currentIndex - 1)
        val nextContent = contentList?.getOrNull(currentIndex + 1)
        return Pair(prevContent, nextContent)
    }

    /**
     * Only live events consult the config; every other type shows next and previous channels, and
     * a missing config hides them for live events.
     */
    fun showNextPrevChannels(currentContent: BanglaContent): Boolean {
        var showNextPrevChannels = true
        if (currentContent.vType == VType.LIVEEVENTS) {
            showNextPrevChannels =
                prefManager.baseAppConfig?.configuration?.featuresEnabled?.showNextPrevChannel == true
        }
        return showNextPrevChannels
    }

    /**
     * Same rule as showNextPrevChannels, read from the showGenereChannels flag.
     */
    fun showGenereChannels(currentContent: BanglaContent): Boolean {
        var showNextPrevChannels = true
        if (currentContent.vType == VType.LIVEEVENTS) {
            showNextPrevChannels =
                prefManager.baseAppConfig?.configuration?.featuresEnabled?.showGenereChannels == true
        }
        return showNextPrevChannels
    }


    fun attachCMCDFactory(): Boolean {
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.attachCmcdFactory == true
    }

    /**
     * Episodes come from the current season's cached list; every other type uses the
     * related-content list.
     */
    fun getRelatedList(currentContent: BanglaContent): List<BanglaContent> {
        if (currentContent.vType == VType.EPISODES) {
            return seasonsEpisodeHashMap.get(currentContent.seasonId ?: currentContent.id)
                ?: arrayListOf()
        } else {
            return _relatedContent.value?.list.orEmpty()
        }
    }

    fun getEpisodesFromSeasonIndex(selectedIndex: Int): List<BanglaContent> {
        // selectedIndex must be within seasonsList or this throws; a season without cached
        // episodes gives an empty list.
        val list = seasonsEpisodeHashMap[seasonsList[selectedIndex].id].orEmpty()
        return list
    }

    /**
     * Example with [A, B, C]: B gives C, C wraps to A, and content not in the list gives A. An
     * empty or missing list gives null. Matching uses equality of the whole object, not the id
     * comparison used by getPreviousChannelAndNextChannel.
     */
    fun getNextAvailableContent(currentContent: BanglaContent): BanglaContent? {
        val list = when {
            currentContent.vType == VType.EPISODES -> {
                // Like the other lookups, this one falls back to content.id when seasonId is null.
                seasonsEpisodeHashMap[currentContent.seasonId ?: currentContent.id]
            }

            currentContent.vType == VType.CHANNELS -> {
                channelsList
            }

            else -> {
                relatedContent.value?.list.orEmpty()
            }
        }

        if (list.isNullOrEmpty()) return null

        // Find the index of the current content and return the next one, or the first if out of bounds
        val currentIndex = list.indexOf(currentContent)
        return if (currentIndex != -1 && currentIndex < list.size - 1) {
            list[currentIndex + 1]
        } else {
            list.first() // wrap to the first element when not found or at the end
        }
    }

    /**
     * Holds every channel page fetched by fetchAllChannels; genre lists and genre filtering read
     * from it.
     */
    var channelsList = listOf<BanglaContent>()
    /**
     * The genre is inserted into the genres filter exactly as passed.
     */
    fun getGeneresUrl(genere: String): String {
        return "https://storefront.streaming.example/app/android-mobile/rail/generic/editorial-dynamic?filters=v_type:live_TV;genres:$genere"
    }

    fun genereList(): List<String> {
        // Example: categories ["News ", "sports"] and ["news"] become [news, sports] after
        // trimming, lowercasing, de-duplicating and sorting.
        val allTags = channelsList.flatMap { it.category.orEmpty() }
            .map { it.trim().lowercase() }
            .toMutableSet()
            .sorted()
            .toMutableList()
        // The all label from resources goes first, but only when at least one genre exists.
        if (allTags.isNotEmpty()) allTags.add(0, context.getString(R.string.all))
        return allTags.toList()
    }

    fun fetchGenreContents(genere: String) {
        // The all label, matched ignoring case, publishes the whole channel list; any other genre
        // keeps channels with a category containing it ignoring case, so "news" matches "World
        // News".
        if (genere.equals(context.getString(R.string.all), ignoreCase = true)) {
            // return full list
            _genereContent.value = channelsList
        } else {
            viewModelScope.launch {
                _genereContent.value = channelsList.filter {
                    it.category.orEmpty().any { c -> c.contains(genere, ignoreCase = true) }
                }
            }

        }
    }

    /**
     * Used to supply an entitlement obtained elsewhere; it takes effect only while a fetch is
     * still pending.
     */
    fun setEntitlement(
        stream: EntitlementStream
    ) {
        if (isFetchingEntitlement.value) {
            _entitlementStream.value = stream
            _isFetchingEntitlement.value = false
        }
    }

    fun getPlayerViews(): Configuration.PlayerViews {
        // A missing config yields PlayerViews(false).
        return prefManager.baseAppConfig?.configuration?.playerViews ?: Configuration.PlayerViews(false)
    }

    fun checkChromeCastEnabled(): Boolean {
        return prefManager.baseAppConfig?.configuration?.chromecastEnabled == true
    }

    fun getSeriesTitle(): String? {
        return series?.getTitle(prefManager.appLanguage)
    }

    fun setApiError(errorMessage: String) {
        // Any message set here is wrapped with the fixed code 403.
        _apiError.value = ApiError(403, errorMessage)
    }

    /**
     * Collects the DRM token (empty when none), session JWT, subscriber id, playback URL and
     * package id, hands them to castManager.loadMedia, then calls playCast. URL and package id are
     * null before an entitlement is stored.
     */
    fun playCastMedia(
        content: BanglaContent?,
        imageUrl: String,
        playCast: () -> Unit,
    ) {
        val drmToken = getDrmToken().orEmpty()
        val sessionJWT = prefManager.sessionJWT
        val subscriberId = appDatabase.getSubscriberId()
        val castUrl = getPlaybackUrl()?.url
        val forceLicense = getPlaybackUrl()?.package_id
        castManager.loadMedia(
            content = content,
            licenseKey = drmToken,
            sessionJwt = sessionJWT,
            subscriberid = subscriberId,
            poster = imageUrl,
            castUrl,
            forceLicense
        )
        playCast()
    }

    /**
     * fetchAdsData returns a cold flow, so its body runs when collect is called here in the
     * viewModelScope coroutine. The callback runs on Main with the first item's adsData, null on
     * error or an empty list, and is not called for Loading.
     */
    fun getPlayPauseAd(adsData: (AdsData?) -> Unit)  {
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                fetchAdsData()
            }.collect { response ->
                withContext(Dispatchers.Main){
                    when (response) {
                        Resource.Loading -> {}
                        is Resource.Error -> {
                            adsData(null)
                        }
                        is Resource.Success<ContentList> -> {
                            adsData(response.data.list?.firstOrNull()?.adsData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits Loading, then the repository result for the "PlayerPause" placement with type "IMAGE";
     * an exception becomes an Error with code 0 and its message, or "Unknown error" when the
     * message is null.
     */
    fun fetchAdsData(): Flow<Resource<ContentList>> = flow {
        emit(Resource.Loading)
        try {
            val response = repo.fetchAdsData(
                "PlayerPause",
                "image".uppercase()
            )
            emit(response)
        } catch (e: Exception) {
            emit(Resource.Error(e.message ?: "Unknown error", 0))
        }
    }

}
