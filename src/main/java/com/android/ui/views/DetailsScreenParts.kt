/*
 * Builds the pieces that DetailsScreen places in its list: header text blocks, tab bodies (trailer
 * grid, programme guide, related or episode rail), the action row and the inline trailer player.
 * Tab bodies are lazy lists nested inside the details LazyColumn, so each one bounds its height
 * through tabBodyModifier. RelatedList keeps its scroll position and paging in
 * DetailsScreenViewModel under a per-rail key. Choosing a season swaps that key and the API path,
 * and sets the page back to one. The trailer player is built per url, paused and resumed with the
 * lifecycle, and its release is returned as the effect's dispose result.
 */
package com.android.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.android.R
import com.android.utils.getStartEndDateTimeUtcUrlEncoded
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsScreenViewModel
import com.android.viewmodel.EpgViewModel
import com.android.viewmodel.PlayerScreenViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.ApiConstants
import com.api.apiutils.getTitleForLanguage
import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.VType
import com.api.model.screenConfig.Rail
import java.time.LocalDate

// Pieces of the details screen: the tab bodies (trailers, programme guide, related rail), the
// action row, the inline trailer player and the small text blocks of the header.

internal fun relatedListSelectedSeason(state: MutableState<BanglaContent?>): BanglaContent? = state.value

internal fun setRelatedListExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun relatedListHasMorePages(state: State<Boolean>): Boolean = state.value

internal fun relatedListIsLoadingNextPage(state: State<Boolean>): Boolean = state.value

internal fun relatedListCurrentPage(state: MutableIntState): Int = state.intValue

internal fun setRelatedListCurrentPage(state: MutableIntState, value: Int) {
    state.intValue = value
}

internal fun relatedListApiPath(state: MutableState<String?>): String? = state.value

/** "Label: names" line of the header (audio language, cast, crew); nothing when names is blank. */
@Composable
fun CastCrewText(label: String, names: String) {
    // Blank or whitespace-only names draw nothing at all, not even the label.
    if (names.isBlank()) return
    Text(
        text = buildAnnotatedString {
            // Only the label and its colon take the grey span; the names keep the white text
            // colour.
            withStyle(SpanStyle(color = Color(0xFF6D7377))) { append("$label: ") }
            append(names)
        },
        color = Color.White,
        fontSize = 12.sp,
        lineHeight = 18.sp
    )
}

/** Synopsis cut to maxLines, with a "see more" / "see less" toggle when it does not fit. */
@Composable
fun ExpandableOverview(text: String, maxLines: Int = 3) {
    // Both flags are keyed on text, so a new synopsis starts collapsed and is measured again.
    var expanded by remember(text) { mutableStateOf(false) }
    var overflows by remember(text) { mutableStateOf(false) }
    Column {
        // onTextLayout updates overflows only while collapsed, so the flag keeps the collapsed
        // measurement. Expanded layouts never clear it.
        Text(
            text = text,
            color = Color(0xFFB5C0C8),
            fontSize = 12.sp,
            lineHeight = 18.sp,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { if (!expanded) overflows = it.hasVisualOverflow }
        )
        // The toggle shows when the collapsed text was cut, and stays while expanded so the text
        // can be collapsed again. Text that fits in maxLines gets no toggle.
        if (overflows || expanded) {
            Text(
                text = stringResource(if (expanded) R.string.see_less else R.string.see_more),
                color = Color.White,
                fontSize = 12.sp,
                modifier = Modifier.clickable { expanded = !expanded }
            )
        }
    }
}

/** The tab bodies sit inside the details LazyColumn, so their own lazy lists get a bounded height. */
@Composable
private fun tabBodyModifier(): Modifier =
    Modifier.fillMaxWidth().heightIn(max = LocalConfiguration.current.screenHeightDp.dp)

/** "Trailer" tab: the content's trailers as a grid of posters. */
@Composable
fun TrailerList(
    trailers: List<BanglaContent.Trailers>?,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // Null trailers give an empty grid.
    val items = trailers.orEmpty()
    // Adaptive fits as many columns of at least 150dp as the width allows. For example, a 360dp
    // width leaves 344dp after padding, room for two columns with the 8dp gap.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = tabBodyModifier(),
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each cell is built by TrailerGridItem from the whole list and the cell's index.
        items(items.size) { index -> TrailerGridItem(items, subscriberViewModel)(this, index) }
    }
}

/** Date strip of the programme guide: 3 days back to 7 days ahead, like the EPG screen. */
@Composable
fun ProgramGuideDateRow(
    selectedDate: LocalDate,
    fromPlayer: Boolean,
    onDateSelected: (LocalDate) -> Unit
) {
    // Eleven dates: three days back, today and seven days ahead, so today sits at index 3. The
    // list is remembered without a key, so it stays as first computed while this composable
    // remains.
    val dates = remember {
        (3 downTo 1).map { LocalDate.now().minusDays(it.toLong()) } + LocalDate.now() +
                (1..7).map { LocalDate.now().plusDays(it.toLong()) }
    }
    LazyRow(
        state = rememberLazyListState(initialFirstVisibleItemIndex = dates.indexOf(selectedDate).coerceAtLeast(0)),
        modifier = Modifier.fillMaxWidth()
    ) {
        items(dates.size) { index -> ProgramGuideDateItem(dates, selectedDate, onDateSelected, fromPlayer)(this, index) }
    }
}

/** "Program Guide" tab of a channel: the day's programmes of channel cid, by date. */
@Composable
fun ProgramGuideList(
    onPlayOnTv: (Programmes) -> Unit,
    rail: Rail?,
    cid: String,
    epgViewModel: EpgViewModel = hiltViewModel()
) {
    // Not keyed, so the chosen date survives a change of rail; it starts at today.
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    val epgList by epgViewModel.epgList.collectAsState()
    // The lambda reads selectedDate when it is called, not when it is built, so a call after the
    // date changes fetches the new day. It is rebuilt only when rail or cid changes.
    val getEpg: () -> Unit = remember(rail, cid) {
        {
            val (start, stop) = selectedDate.value.getStartEndDateTimeUtcUrlEncoded()
            // A rail without a path falls back to "epg/".
            val path = rail?.apiPath ?: "epg/"
            // The window is joined with "&" when the path already has a query and with "?"
            // otherwise, so "epg/" becomes "epg/?start=…&stop=…". Each call asks for page 1 with
            // dateChanged set.
            epgViewModel.fetchEpgData(
                "$path${if (path.contains("?")) "&" else "?"}start=$start&stop=$stop",
                page = 1,
                dateChanged = true
            )
        }
    }
    // Fetches on first show and whenever the rail path or cid changes; the sticky header receives
    // getEpg for later fetches.
    LaunchedEffect(rail?.apiPath, cid) { getEpg() }
    // Programmes without vChannelId are kept; the others are kept only when they match cid. A null
    // list gives none.
    val programmes = epgList?.programs.orEmpty().filter { it.vChannelId == null || it.vChannelId == cid }
    LazyColumn(modifier = tabBodyModifier()) {
        // The header receives the date holder and getEpg.
        stickyHeader { ProgramGuideStickyHeader(false, selectedDate, getEpg)(this, it) }
        // The message shows when nothing is left after filtering; the date header stays above it.
        if (programmes.isEmpty()) {
            item {
                Text(
                    stringResource(R.string.no_programs_found),
                    color = Color.Gray,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
        // Each row gets the whole list and its index; the trailing lambda does nothing.
        items(programmes.size) { index ->
            ProgramGuideItem(programmes, onPlayOnTv, Color(0xFF7A7E81)) {}(this, index)
        }
    }
}

/**
 * Related rail tab (episodes of a series, or related titles). A series gets a season header whose
 * menu reloads the rail for the chosen season and names the tab after it.
 */
@Composable
fun RelatedList(
    onRelatedClick: (BanglaContent) -> Unit,
    rail: Rail?,
    onPlay: (BanglaContent) -> Unit,
    download: (BanglaContent) -> Unit,
    viewModel: DetailsScreenViewModel,
    onEpisodeClick: (Int, String) -> Unit,
    contentViewModel: ContentViewModel,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    playerScreenViewModel: PlayerScreenViewModel = hiltViewModel()
) {
    // railTitle is the title, else the id, else "". It keys the saved scroll state and the first
    // fetch.
    val railTitle = rail?.title ?: rail?.id ?: ""
    val related by viewModel.relatedContent.collectAsState()
    val hasMorePages = viewModel.hasMorePages.collectAsState()
    val isLoadingNextPage = viewModel.isLoadingNextPage.collectAsState()
    // All of these are keyed on rail, so a new tab starts at page 1 with the rail's own path, no
    // season and a closed menu.
    val currentPage = remember(rail) { mutableIntStateOf(1) }
    val apiPath = remember(rail) { mutableStateOf(rail?.apiPath) }
    val cacheKey = remember(rail) { mutableStateOf(railTitle) }
    val selectedSeason = remember(rail) { mutableStateOf<BanglaContent?>(null) }
    val expanded = remember(rail) { mutableStateOf(false) }
    // Saved pair of first visible index and scroll offset. The list opens there, or at the top
    // when nothing was saved.
    val saved = remember(rail) { viewModel.getListState(railTitle) }
    val listState = remember(rail) { LazyListState(saved?.first ?: 0, saved?.second ?: 0) }

    // Loads page 1 once per rail, using the rail's path and railTitle as the cache key. Nothing is
    // fetched when the rail has no path.
    LaunchedEffect(rail) {
        apiPath.value?.let { viewModel.fetchRelatedData(it, 1, false, cacheKey.value) }
    }
    LaunchedEffect(listState, cacheKey.value) {
        // Each change of the first visible index and offset goes to RelatedListStateCollector with
        // railTitle, the same key getListState reads back. The flow restarts when a season changes
        // cacheKey.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect(RelatedListStateCollector<Any>(viewModel, railTitle))
    }
    LaunchedEffect(listState, cacheKey.value) {
        // Emits the last visible index (-1 when none), the total count and the visible count. The
        // paging collector combines these with the flags, the current page, the path and the
        // season's cache key.
        snapshotFlow {
            listOf(
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
                listState.layoutInfo.totalItemsCount,
                listState.layoutInfo.visibleItemsInfo.size
            )
        }.collect(
            RelatedListPagingCollector<Any>(
                hasMorePages, isLoadingNextPage, currentPage, apiPath, viewModel, cacheKey.value
            )
        )
    }

    val seasons = related?.seasons.orEmpty()
    // Set during composition: the first season becomes the selection once seasons arrive, but only
    // while none is selected.
    if (selectedSeason.value == null && seasons.isNotEmpty()) selectedSeason.value = seasons.first()
    val items = related?.list.orEmpty()
    // The whole list counts as episodes when its first item is an episode; an empty list counts as
    // not.
    val isEpisodes = items.firstOrNull()?.vType == VType.EPISODES
    // Closes the menu and replaces the seasonId value up to the next ";" or "&". For example,
    // "seasonId:12;x" with season 34 becomes "seasonId:34;x". Then the cache key becomes
    // railTitle-34, the page resets to 1 and the new path is fetched.
    val onSeasonSelected: (Int, BanglaContent) -> Unit = { _, season ->
        expanded.value = false
        selectedSeason.value = season
        val path = rail?.apiPath?.replace(Regex("seasonId:[^;&]*"), "seasonId:${season.id}")
        apiPath.value = path
        cacheKey.value = "$railTitle-${season.id}"
        currentPage.intValue = 1
        if (path != null) viewModel.fetchRelatedData(path, 1, false, cacheKey.value)
        val tabIndex = viewModel.detailRails.value?.rail?.indexOf(rail) ?: -1
        if (tabIndex >= 0) {
            // The tab index is this rail's position in detailRails. Only when the rail is found is
            // the tab renamed, to the season's title in the app language or "".
            onEpisodeClick(tabIndex, season.getTitleForLanguage(subscriberViewModel.appLanguageCode) ?: "")
        }
    }

    LazyColumn(state = listState, modifier = tabBodyModifier(), contentPadding = PaddingValues(8.dp)) {
        if (seasons.isNotEmpty()) {
            // The header and its dropdown share the sticky item, so the menu opens beside the
            // header.
            stickyHeader {
                RelatedListStickyHeader(expanded, subscriberViewModel, selectedSeason)(this, it)
                DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    seasons.forEachIndexed { index, season ->
                        DropdownMenuItem(
                            text = { Text(season.getTitleForLanguage(subscriberViewModel.appLanguageCode) ?: "") },
                            onClick = SeasonSelectAction(onSeasonSelected, index, season)
                        )
                    }
                }
            }
        }
        items(items.size) { index ->
            val item = items[index]
            // Each row holds the item, a weighted spacer and, for some types, a download button.
            Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 6.dp)) {
                with(
                    RelatedContentItem(
                        items,
                        { RelatedListItemClick(it, onPlay, onRelatedClick)() },
                        subscriberViewModel, playerScreenViewModel, isEpisodes, ""
                    )
                ) { Content(index) }
                // The weighted spacer pushes the download icon to the row's end.
                Spacer(Modifier.weight(1f))
                // Only movies and episodes offer a download.
                if (item.vType == VType.MOVIES || item.vType == VType.EPISODES) {
                    IconButton(onClick = RelatedListDownloadClick(download, item)) {
                        Icon(
                            painter = painterResource(R.drawable.ic_download_icon),
                            contentDescription = stringResource(R.string.download),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

/** Action row of the details screen: my list, like, dislike and download. */
@Composable
fun Actions(
    firestoreContent: FireContent?,
    isLoggedIn: Boolean,
    content: BanglaContent?,
    viewModel: ContentViewModel,
    detailsScreenViewModel: DetailsScreenViewModel,
    onAddLogin: () -> Unit,
    onDownload: (BanglaContent) -> Unit,
) {
    // Nothing is drawn without content.
    if (content == null) return
    // The download-state flow is remembered per content id; a null id is observed as "".
    val downloadState by remember(content.id) { viewModel.observeDownloadState(content.id ?: "") }.collectAsState()
    // Logged-out users are sent to login by every action.
    fun ifLoggedIn(action: () -> Unit) = if (isLoggedIn) action() else onAddLogin()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The icon shows minus when the content is in the list and add otherwise. A tap passes the
        // opposite of the current flag, and this button is always drawn active.
        val inMyList = firestoreContent?.inMyList == true
        ActionButton(if (inMyList) R.drawable.ic_minus else R.drawable.ic_add, stringResource(R.string.mylist), true) {
            ifLoggedIn { detailsScreenViewModel.addContentToMyList(!inMyList, content) }
        }
        // Like and dislike are lit when likestatus matches their constant; each tap sends that
        // constant.
        ActionButton(R.drawable.ic_like_icon, stringResource(R.string.like), firestoreContent?.likestatus == ApiConstants.LIKE) {
            ifLoggedIn { detailsScreenViewModel.updateLikeDisLike(content, ApiConstants.LIKE) }
        }
        ActionButton(R.drawable.ic_dislike_icon, stringResource(R.string.dislike), firestoreContent?.likestatus == ApiConstants.DISLIKE) {
            ifLoggedIn { detailsScreenViewModel.updateLikeDisLike(content, ApiConstants.DISLIKE) }
        }
        // The download button appears only for movies and episodes.
        if (content.vType == VType.MOVIES || content.vType == VType.EPISODES) {
            // Downloaded wins over downloading when both flags are set.
            val label = when {
                downloadState.isDownloaded -> stringResource(R.string.downloaded)
                downloadState.isDownloading -> stringResource(R.string.downloading)
                else -> stringResource(R.string.download)
            }
            // The button turns grey once downloaded but stays clickable.
            ActionButton(R.drawable.ic_download_icon, label, !downloadState.isDownloaded) {
                ifLoggedIn { onDownload(content) }
            }
        }
    }
}

/**
 * An icon over a one-line label in a fixed 72dp column. active only changes the tint, never the
 * click.
 */
@Composable
private fun ActionButton(icon: Int, label: String, active: Boolean, onClick: () -> Unit) {
    val tint = if (active) Color.White else Color.Gray
    Column(
        modifier = Modifier.width(72.dp).clickable(onClick = onClick).padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painter = painterResource(icon), contentDescription = label, tint = tint, modifier = Modifier.size(22.dp))
        Text(label, color = tint, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Inline trailer player of the details banner; the banner goes back to the poster when it ends. */
@Composable
fun TrailerScreen(
    navController: NavController,
    url: String,
    modifier: Modifier = Modifier,
    showTrailer: MutableState<Boolean>,
    homepageId: String
) {
    val context = LocalContext.current
    // Built once per url and set to play at once; a new url builds a new player.
    val exoPlayer = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }
    // The listener receives showTrailer so the banner can react to playback. The
    // TrailerPlayerRelease result is what runs when the player changes or leaves.
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(TrailerPlaybackListener(showTrailer))
        TrailerPlayerRelease(exoPlayer)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Pauses on ON_PAUSE and plays on ON_RESUME; other events are ignored. The returned disposable
    // receives the owner and observer so it can remove them.
    DisposableEffect(lifecycleOwner, exoPlayer) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> exoPlayer.pause()
                Lifecycle.Event.ON_RESUME -> exoPlayer.play()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        TrailerObserverDisposable(lifecycleOwner, observer)
    }
    // The view is created once with this player and its controls hidden.
    AndroidView(
        factory = { PlayerView(it).apply { player = exoPlayer; useController = false } },
        modifier = modifier
    )
}
