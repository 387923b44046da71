/*
 * Draws a storefront page: one LazyColumn entry per rail in ContentViewModel.railList, with a top
 * bar of menu tabs drawn over it. Rail contents arrive in railContentMap. Scrolling near the end
 * of the column, or of a poster row, goes through collectors that can fetch the next page. Items
 * open their details through onClick, and channels and programmes go to the player through
 * openPlayer. Before navigating, rail or programme data is put into activity-scoped shared view
 * models for the next screen. Both carousel kinds use a looping pager that pads the item list with
 * a copy at each end and can advance itself every four seconds.
 */
package com.android.ui.views

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.android.LocalNavAnimatedVisibilityScope
import com.android.LocalSharedTransitionScope
import com.android.R
import com.android.Route
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.utils.PortraitShimmer
import com.android.utils.ShimmerOrientation
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsSharedViewModel
import com.android.viewmodel.PlayerSharedViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.getTitleForRails
import com.api.apiutils.getWidthPortrait
import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.VType
import com.api.model.baseConfig.Configuration
import com.api.model.config.MenuDetails
import com.api.model.screenConfig.Rail
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import java.time.LocalDate

/**
 * A storefront page ([pageId], the home view or a top-menu page): the top menu tabs over a column
 * of rails (banner carousels, card carousels, poster rows), loaded page by page while scrolling.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    pageId: String,
    title: String? = null,
    onOpenDrawer: () -> Unit = {},
    onClick: (BanglaContent) -> Unit,
    openPlayer: (String?, BanglaContent?) -> Unit,
    contentViewModel: ContentViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // Activity-scoped view models are the same instances the details, see-all and player screens
    // of this activity obtain.
    val activity = LocalContext.current as ComponentActivity
    val detailsShared: DetailsSharedViewModel = viewModel(activity)
    val playerShared: PlayerSharedViewModel = viewModel(activity)
    val railMap = contentViewModel.railContentMap.collectAsState()
    val hasMorePages = contentViewModel.hasMorePages.collectAsState()
    // Keyed on pageId, so another page starts counting from page 1.
    val currentPage = remember(pageId) { mutableIntStateOf(1) }
    val listState = rememberLazyListState()

    // Loads the page's first rails and the masthead data whenever pageId changes.
    LaunchedEffect(pageId) {
        contentViewModel.loadInitial(pageId)
        contentViewModel.fetchMastHeadData()
    }
    LaunchedEffect(listState) {
        // Emits the last visible index and the total count. Pairs with a null index, when nothing
        // is visible, are dropped before ThresholdCollector passes the others to the load-more
        // collector.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.layoutInfo.totalItemsCount }
            .filter { it.first != null }
            .collect(ThresholdCollector(HomeLoadMoreCollector(contentViewModel, pageId, hasMorePages, currentPage)))
    }

    // The first programme, if any, is stored for the player before it opens with an empty url.
    val onPlay: (BanglaContent?, List<Programmes>?) -> Unit = { item, programmes ->
        programmes?.firstOrNull()?.let { playerShared.putProgramme(it) }
        openPlayer("", item)
    }
    // The rail is stored in the shared view model, and the route carries only its title, or ""
    // without one.
    val onSeeAllClick: (Rail) -> Unit = { rail ->
        detailsShared.putSectionData(rail)
        navController.navigate(Route.SeeAll.create(rail.title ?: ""))
    }
    // LocalDate.toString gives the ISO year-month-day form of today.
    val onEpgClicked: () -> Unit = { navController.navigate(Route.EPG.create(LocalDate.now().toString())) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 80.dp)
        ) {
            // One entry per rail. contentType from RailItemTypeFunction lets Compose reuse entries
            // of the same kind.
            items(
                contentViewModel.railList.size,
                contentType = RailItemTypeFunction(contentViewModel.railList)
            ) { index ->
                RailSectionContent(
                    contentViewModel.railList, pageId, onEpgClicked, navController, onClick, onPlay,
                    onSeeAllClick, contentViewModel, railMap
                )(this, index)
            }
        }
        // Drawn after the list, so the bar floats over the first rail. A tab opens the Home route
        // with the menu's view and its title in the app language.
        HeroTopBar(pageId, title, subscriberViewModel, onOpenDrawer) { menu ->
            navController.navigate(Route.Home.create(menu.view, menu.geti18Title(subscriberViewModel.appLanguageCode)))
        }
    }
}

/** Top menu tabs (or the page title) and the drawer button, over the top of the page. */
@Composable
private fun HeroTopBar(
    pageId: String,
    title: String?,
    subscriberViewModel: SubscriberViewModel,
    onOpenDrawer: () -> Unit,
    onTabSelected: (MenuDetails.Items) -> Unit
) {
    // The menus are fetched once per view model; the row is empty until they arrive.
    val menus by produceState(initialValue = emptyList<MenuDetails.Items>(), subscriberViewModel) {
        value = subscriberViewModel.getMenus(top = true)
    }
    // The tab whose view matches pageId, ignoring case, is selected. No match gives -1, which is
    // coerced to the first tab.
    val selected = remember(menus, pageId) {
        mutableIntStateOf(menus.indexOfFirst { it.view.equals(pageId, true) }.coerceAtLeast(0))
    }
    // The gradient darkens the top so the tabs stay readable over banners; the status bar padding
    // comes after the background, so the gradient covers the bar too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color(0xCC000000), Color.Transparent)))
            .statusBarsPadding()
            .padding(start = 12.dp, top = 4.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A given title replaces the tabs.
        if (!title.isNullOrBlank()) {
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        } else {
            LazyRow(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                items(menus.size, contentType = HeroTopBarContentType(menus)) { index ->
                    HeroTopBarItemContent(menus, subscriberViewModel, onTabSelected, selected)(this, index)
                }
            }
        }
        IconButton(onClick = onOpenDrawer) {
            Icon(painter = painterResource(R.drawable.ic_more), contentDescription = stringResource(R.string.more), tint = Color.White)
        }
    }
}

/** Entry to the TV guide, shown on the live TV page above its second rail. */
@Composable
fun EPGRow(onClick: () -> Unit) {
    // The first padding comes before the background and acts as a margin. The second comes after
    // clickable, so the whole dark box responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(Color(0xFF18191B))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterResource(R.drawable.ic_epg_icon), contentDescription = null, tint = Color.White, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Text(stringResource(R.string.program_guide), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * One rail of a page: "banner" layouts are the full-width carousel, "carousel" layouts the card
 * carousel, every other layout a row of posters ("circular" ones round, for channels). The EPG
 * rail of the live TV page draws nothing itself (its entry is EPGRow).
 */
@Composable
fun Section(
    navController: NavController,
    rail: Rail,
    onClick: (BanglaContent) -> Unit,
    onPlay: (BanglaContent?, List<Programmes>?) -> Unit,
    onSeeAllClick: (Rail) -> Unit,
    onEpgClicked: () -> Unit,
    vm: ContentViewModel,
    isEmpty: Boolean,
    items: List<BanglaContent>,
    index: Int,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // A null layout is treated as "".
    val layout = rail.layout.orEmpty()
    if (layout == "epg") return
    // Banner is checked first below, so a layout containing both words draws as a banner.
    val isBanner = layout.contains("banner", true)
    val isCardCarousel = layout.contains("carousel", true)
    // Empty rails: a shimmer shows only while railContentMap has no entry under the rail title.
    if (isEmpty) {
        // Still loading: a placeholder; loaded but empty: nothing.
        if (!vm.railContentMap.value.containsKey(rail.title)) {
            PortraitShimmer(if (isBanner || isCardCarousel) ShimmerOrientation.Carousel else ShimmerOrientation.Row, count = 1)
        }
        return
    }
    // Layout settings are looked up once per layout string.
    val layoutDetails = remember(rail.layout) { vm.getLayoutData(rail.layout) }
    val showLogin = remember { mutableStateOf(false) }
    // Channels play at once; everything else opens its details.
    val onItemClick: (BanglaContent) -> Unit = { item ->
        if (item.vType == VType.CHANNELS) onPlay(item, null) else onClick(item)
    }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        // The title row is hidden for banners and when showRailTitle is false; a null
        // showRailTitle shows it.
        if (!isBanner && rail.showRailTitle != false) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    rail.getTitleForRails(subscriberViewModel.appLanguageCode),
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // Either the rail flag or the layout flag shows "see more".
                if (rail.showMoreButton == true || layoutDetails.showViewMore == true) {
                    Text(
                        stringResource(R.string.see_more), color = Color.Gray, fontSize = 13.sp,
                        modifier = Modifier.clickable { onSeeAllClick(rail) }
                    )
                }
            }
        }
        when {
            // The banner receives showLogin, which can raise the login sheet below.
            isBanner -> AutoCarouselBanner2(
                items, layoutDetails, onItemClick, { _, item -> onPlay(item, null) }, vm, subscriberViewModel, showLogin
            )
            // The card carousel reports nullable items; null ones are ignored.
            isCardCarousel -> AutoCarouselBanner(items, layoutDetails, { it?.let(onItemClick) }, subscriberViewModel)
            else -> PostersRow(rail, items, index, layoutDetails, onItemClick, vm)
        }
    }
    if (showLogin.value) {
        UserBottomSheet(
            newUser = { navController.navigate(Route.Login.create("signup")) },
            existingUser = { navController.navigate(Route.Login.create("login")) },
            onDismiss = { showLogin.value = false }
        )
    }
}

/** A row of posters that asks for the rail's next page near its end. */
@Composable
private fun PostersRow(
    rail: Rail,
    items: List<BanglaContent>,
    railPosition: Int,
    layoutDetails: Configuration.LayoutDetails,
    onItemClick: (BanglaContent) -> Unit,
    vm: ContentViewModel
) {
    // The scroll state lives in the view model under the rail id, else its title, else its
    // position, so a row scrolled away and back keeps its place.
    val listState = remember(rail.id, rail.title) { vm.getRailScrollState(rail.id ?: rail.title ?: railPosition.toString()) }
    // Paging flags are kept per rail, starting at page 1 with more pages assumed.
    val hasMore = remember(rail.id, rail.title) { mutableStateOf(true) }
    val currentPage = remember(rail.id, rail.title) { mutableStateOf(1) }
    val scope = rememberCoroutineScope()
    // A path containing "continue" marks a continue-watching rail.
    val isContinueWatching = rail.apiPath?.contains("continue") == true
    val adsData by vm.mastHeadAds.collectAsState()
    // Each change of the last visible index goes to the paging collector. The collector restarts
    // when items.size changes, so it sees the current list.
    LaunchedEffect(listState, items.size) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect(PostersRowPagingCollector<Any>(isContinueWatching, rail, items, scope, hasMore, currentPage, vm))
    }
    // A long press on a continue-watching poster takes it off that rail.
    val onLongItemClick: ((BanglaContent) -> Unit)? =
        if (isContinueWatching) { item -> vm.removeFromContinueWatching(item.id ?: "") } else null
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Keys join id and index, such as "abc_3", so a duplicate id still gives unique keys.
        items(
            items.size,
            key = PostersRowItemKey({ i, item -> "${(item as BanglaContent).id}_$i" }, items),
            contentType = PostersRowItemContentType(items)
        ) { i ->
            PostersRowItemContent(
                items, rail, railPosition, onItemClick, onLongItemClick,
                rail.layout?.contains("circular", true) == true, layoutDetails, isContinueWatching, adsData
            )(this, i)
        }
    }
}

/** Pages 0 and size + 1 copy the last and first item; settling on one jumps to the real page. */
@Composable
private fun rememberLoopingPager(size: Int, autoRotate: Boolean): Pair<PagerState, MutableState<Boolean>> {
    // size + 2 pages, starting on page 1, the first real item. With 3 items, page 0 copies item 3
    // and page 4 copies item 1.
    val pagerState = rememberPagerState(initialPage = 1) { size + 2 }
    // Starts from autoRotate. Not keyed, so a later autoRotate change is ignored; the holder is
    // returned so the pages can switch it.
    val autoScroll = remember { mutableStateOf(autoRotate) }
    // Settling on the copy at page 0 jumps to page 3; settling on page 4 jumps to page 1. With 3
    // items the loop never shows an end.
    LaunchedEffect(pagerState.settledPage, size) {
        when (pagerState.settledPage) {
            0 -> pagerState.scrollToPage(size)
            size + 1 -> pagerState.scrollToPage(1)
        }
    }
    LaunchedEffect(autoScroll.value, size) {
        // Advances one page every 4000 ms while auto-scrolling with more than one item. Reaching
        // the end copy lets the jump above wrap around.
        while (autoScroll.value && size > 1) {
            delay(4000)
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }
    return pagerState to autoScroll
}

/** Full-width banner carousel; each page watches its item's Firestore record (resume, my list). */
@Composable
fun AutoCarouselBanner2(
    items: List<BanglaContent>,
    layoutDetails: Configuration.LayoutDetails,
    onItemClick: (BanglaContent) -> Unit,
    onPlayClick: (String, BanglaContent) -> Unit,
    contentViewModel: ContentViewModel,
    subscriberViewModel: SubscriberViewModel,
    showLogin: MutableState<Boolean>
) {
    // An empty list draws nothing.
    if (items.isEmpty()) return
    // A null autoRotate counts as on.
    val (pagerState, autoScroll) = rememberLoopingPager(items.size, layoutDetails.autoRotate != false)
    val firestoreContentMap = remember { mutableStateMapOf<String, FireContent>() }
    val registrations = remember { mutableStateMapOf<String, ListenerRegistration?>() }
    // One listener per item id, and ids that are null are skipped. A null record removes the id's
    // entry, and the disposable receives both maps.
    DisposableEffect(items) {
        items.forEach { content ->
            val id = content.id ?: return@forEach
            registrations[id] = contentViewModel.getFirestoreContent(id) { fire ->
                if (fire != null) firestoreContentMap[id] = fire else firestoreContentMap.remove(id)
            }
        }
        AutoCarouselBanner2Disposable(registrations, firestoreContentMap)
    }
    // "16:9" parses to [16, 9] and gives about 1.78. Null, malformed or zero-height ratios fall
    // back to 2:3.
    val ratio = (layoutDetails.imageRatio ?: "2:3").split(":").mapNotNull { it.trim().toFloatOrNull() }
    val aspect = if (ratio.size == 2 && ratio[1] > 0f) ratio[0] / ratio[1] else 2f / 3f
    // The transition scopes come from composition locals and are handed to each page.
    val sharedScope = LocalSharedTransitionScope.current
    val animatedScope = LocalNavAnimatedVisibilityScope.current
    // The pager's height follows its width through the parsed aspect ratio.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().aspectRatio(aspect)) { page ->
        AutoCarouselBanner2PageContent(
            page, items.size, items, firestoreContentMap, subscriberViewModel, layoutDetails,
            sharedScope, animatedScope, onItemClick, autoScroll, onPlayClick, contentViewModel, showLogin
        )
    }
}

/** Card carousel: portrait cards, the centre one full size, its neighbours smaller and faded. */
@Composable
fun AutoCarouselBanner(
    items: List<BanglaContent>,
    layoutDetails: Configuration.LayoutDetails,
    onItemClick: (BanglaContent?) -> Unit,
    subscriberViewModel: SubscriberViewModel
) {
    // An empty list draws nothing.
    if (items.isEmpty()) return
    // Cards are built once per list. The portrait URL carries the layout's image parameter, while
    // the landscape and square URLs do not.
    val imageList = remember(items) {
        items.map {
            CardItem(
                id = it.id ?: "",
                imageUrl = subscriberViewModel.getImage(it.getImageBasedOnImageRatio("2:3")?.path, layoutDetails.imageParemeter),
                imageUrlLandscape = subscriberViewModel.getImage(it.getImageBasedOnImageRatio("16:9")?.path),
                imageUrlSquare = subscriberViewModel.getImage(it.getImageBasedOnImageRatio("1:1")?.path),
                title = it.title ?: "",
                content = it,
                orientation = "PORTRAIT"
            )
        }
    }
    val (pagerState, autoScroll) = rememberLoopingPager(items.size, layoutDetails.autoRotate != false)
    val context = LocalContext.current
    // The screen width in dp sets the side padding below.
    val screenWidth = with(LocalDensity.current) { context.resources.displayMetrics.widthPixels.toDp() }
    val cardWidth = with(LocalDensity.current) { context.getWidthPortrait().toDp() }
    // The side padding centres one card. For example, a 400dp screen with a 160dp card leaves
    // 120dp each side, and a card wider than the screen gets 0. The height is card width × 1.5,
    // the 2:3 card, plus 16dp, so 256dp for that card.
    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(horizontal = ((screenWidth - cardWidth) / 2).coerceAtLeast(0.dp)),
        modifier = Modifier.fillMaxWidth().height(cardWidth * 1.5f + 16.dp)
    ) { page ->
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Each page gets the count, the cards and the pager state, with the pager's scope as
            // receiver.
            AutoCarouselBannerPage(items.size, imageList, pagerState, onItemClick, autoScroll, subscriberViewModel)(this@HorizontalPager, page)
        }
    }
}
