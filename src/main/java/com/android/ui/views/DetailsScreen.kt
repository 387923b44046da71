/*
 * Shows one content's details page and connects its state to the pieces drawn in
 * DetailsScreenParts and the item helpers. Content left by the previous screen in the
 * activity-scoped DetailsSharedViewModel appears first, and fetchContentDetails then replaces it.
 * A Firestore listener keeps the content's record (my list, like status, watched episodes) in
 * firestoreContent for as long as the id stays. Most states are remembered with id as key, so
 * opening other content resets them, while the login flag and the login sheet flag survive. The
 * play and download callbacks are built here once and passed down, so the login check and the
 * download fallbacks live in one place.
 */
package com.android.ui.views

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsScreenViewModel
import com.android.viewmodel.DetailsSharedViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.showToastOnMainThread
import com.api.model.BanglaContent
import com.api.model.screenConfig.AdsData
import com.google.firebase.firestore.ListenerRegistration

/**
 * Returns the holder's current value; the neighbouring helpers read or write the other holders the
 * same way.
 */
internal fun detailsScreen2Content(state: MutableState<BanglaContent?>): BanglaContent? = state.value

internal fun detailsScreen2IsLoggedIn(state: MutableState<Boolean>): Boolean = state.value

internal fun detailsScreen2FireContent(state: MutableState<FireContent?>): FireContent? = state.value

internal fun detailsScreen2SetAstonBandAd(state: MutableState<AdsData?>, ad: AdsData?) {
    state.value = ad
}

/**
 * Details of content [id]: the sticky banner (trailer or poster), the header, the action row and
 * one tab per detail rail. The content handed over by the previous screen shows at once; the full
 * details replace it when they arrive.
 */
@Composable
fun DetailsScreen(
    navController: NavController,
    id: String,
    onRelatedClick: (BanglaContent) -> Unit,
    openPlayer: (String?, BanglaContent?) -> Unit,
    detailsScreenViewModel: DetailsScreenViewModel = hiltViewModel(),
    contentViewModel: ContentViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The cast assumes the screen is hosted in a ComponentActivity. Using the activity as owner
    // gives the same DetailsSharedViewModel instance that other screens of the activity wrote
    // into.
    val activity = context as ComponentActivity
    val detailsShared: DetailsSharedViewModel = viewModel(activity)
    // Content stored under this id by the previous screen, or null. It is the first value of
    // content, and it also supplies sharedImage to the banner.
    val passed = remember(id) { detailsShared[id] }
    val content = remember(id) { mutableStateOf(passed) }
    val firestoreContent = remember(id) { mutableStateOf<FireContent?>(null) }
    val registration = remember(id) { mutableStateOf<ListenerRegistration?>(null) }
    // Not keyed on id, so the value read on first composition stays while the screen is shown.
    val isLoggedIn = remember { mutableStateOf(subscriberViewModel.userLoginStatus()) }
    val astonBandAd = remember(id) { mutableStateOf<AdsData?>(null) }
    // The trailer starts visible; the banner receives this holder and can switch it off.
    val showTrailer = remember(id) { mutableStateOf(true) }
    val showLogin = remember { mutableStateOf(false) }
    val selectedTab = remember(id) { mutableIntStateOf(0) }
    // Titles by tab index, shared by the tab row and the rail item so that a tab can be renamed,
    // for example after a season pick.
    val episodeRailTitle = remember(id) { mutableStateMapOf<Int, String>() }
    val rails = detailsScreenViewModel.detailRails.collectAsState()

    // Only the first callback argument is used, and it overwrites content, including an item
    // passed from the previous screen.
    LaunchedEffect(id) {
        detailsScreenViewModel.fetchContentDetails(id, { data, _ -> content.value = data })
    }
    DisposableEffect(id) {
        // The registration is kept in a state so that the disposable below can reach it when id
        // changes or the screen leaves.
        registration.value = detailsScreenViewModel.getFirestoreContent(id) { firestoreContent.value = it }
        ListenerRegistrationDisposable(registration)
    }
    // Rails of another content can be fewer than the tab index kept so far.
    LaunchedEffect(rails.value) {
        // For example, tab 3 kept from content with four rails resets to 0 when the new content
        // has two rails. Null rails count as size 0, so any index resets.
        if (selectedTab.intValue >= (rails.value?.rail?.size ?: 0)) selectedTab.intValue = 0
    }

    // A logged-out user gets the login sheet instead of the player.
    val onPlay: (String, BanglaContent?) -> Unit = { url, item ->
        if (!isLoggedIn.value) {
            showLogin.value = true
        } else {
            openPlayer(url, item)
        }
    }
    // The view model may instead send the user to the plans page, with an empty argument, or show
    // a toast when offline playback is not allowed. The toast casts context to Activity.
    val download: (BanglaContent) -> Unit = { item ->
        contentViewModel.startDownload(
            item,
            navigateToPlansPage = { navController.navigate(Route.Subscription.create("")) },
            onOfflinePlaybackNotAllowed = {
                (context as Activity).showToastOnMainThread(context.getString(R.string.offline_playback_unavailable))
            }
        )
    }
    // A tag opens the Discover route with that tag.
    val tagsClick: (String) -> Unit = { tag -> navController.navigate(Route.Discover.create(tag)) }
    // The newest episode in the watch history is resumed, as on the home carousel.
    val episodeToPlay = firestoreContent.value?.episodesList?.firstOrNull()
    // The 16:9 image path is resolved through getImage. While content is null, a null path is
    // passed.
    val imageUrl = subscriberViewModel.getImage(content.value?.getImageBasedOnImageRatio("16:9")?.path)

    // The list is drawn first and the back button after it, so the button sits on top of the
    // banner.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The banner stays pinned at the top while the rest of the column scrolls under it.
            stickyHeader {
                DetailsScreenStickyHeader(
                    showTrailer, subscriberViewModel, navController, content, imageUrl, passed?.sharedImage
                )(this, it)
            }
            item {
                with(
                    DetailsScreen2Item(
                        content, subscriberViewModel, detailsScreenViewModel, onPlay, episodeToPlay,
                        astonBandAd, context, tagsClick, isLoggedIn, firestoreContent
                    )
                ) { Content() }
            }
            item {
                DetailsScreenActionsItem(
                    contentViewModel, detailsScreenViewModel, showLogin, download, firestoreContent,
                    isLoggedIn, content
                )(this)
            }
            // The tab row and the rail body appear only when at least one rail exists; selectedTab
            // chooses which rail the body shows.
            if (!rails.value?.rail.isNullOrEmpty()) {
                item { DetailsScreenTabRow(selectedTab, subscriberViewModel, rails, episodeRailTitle)(this) }
                item {
                    DetailsRailItem(
                        onRelatedClick, { url, item -> onPlay(url, item) }, download, detailsScreenViewModel,
                        contentViewModel, rails, selectedTab, content, episodeRailTitle
                    )(this)
                }
            }
        }
        // statusBarsPadding keeps the button below the status bar, over the banner.
        IconButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.statusBarsPadding().padding(4.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = stringResource(R.string.go_back_button),
                tint = Color.White
            )
        }
    }

    // The sheet sits outside the Box. Dismissing it clears the flag that onPlay and the action row
    // set.
    if (showLogin.value) {
        UserBottomSheet(
            newUser = { navController.navigate(Route.Login.create("signup")) },
            existingUser = { navController.navigate(Route.Login.create("login")) },
            onDismiss = { showLogin.value = false }
        )
    }
}
