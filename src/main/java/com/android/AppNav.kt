/*
 * Builds the navigation host for every screen inside one shared-element transition layout, and
 * exposes both the transition scope and each destination's animated scope through composition
 * locals. Objects too large for a route, such as content, streams, plans and downloads, are put
 * into view models scoped to the activity, and only ids go into the route string. The callbacks
 * openDetails, openPlayer and openDownload are the common ways into the details and playback
 * destinations and are passed down to the screens. Once the graph is composed, a non-empty
 * userType pushes the login screen on top of home.
 */
package com.android

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.android.ui.views.AppSettingsScreen
import com.android.ui.views.ConnectTVScreen
import com.android.ui.views.DetailsScreen
import com.android.ui.views.DownloadsScreen
import com.android.ui.views.EPGScreen
import com.android.ui.views.HelpScreen
import com.android.ui.views.HomeScreen
import com.android.ui.views.LoginScreen
import com.android.ui.views.MyDevicesScreen
import com.android.ui.views.NotificationScreenView
import com.android.ui.views.ParentalControl
import com.android.ui.views.PaymentScreen
import com.android.ui.views.PlayerScreen
import com.android.ui.views.SearchScreen2
import com.android.ui.views.SeeAllPage
import com.android.ui.views.SubscriptionPlansScreen
import com.android.ui.views.TicketsScreen
import com.android.ui.views.ViewTicketsScreen
import com.android.ui.views.WatchlistScreen
import com.android.ui.views.WebViewScreen
import com.android.viewmodel.ContentViewModel
import com.android.viewmodel.DetailsSharedViewModel
import com.android.viewmodel.PaymentSharedViewModel
import com.android.viewmodel.PlayerSharedViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent
import com.google.gson.Gson

/** The shared-element scope around the whole graph (read by the details header). */
@OptIn(ExperimentalSharedTransitionApi::class)
val LocalSharedTransitionScope = compositionLocalOf<SharedTransitionScope?> { null }

/** The animated scope of the destination being shown (read by the details header). */
val LocalNavAnimatedVisibilityScope = compositionLocalOf<AnimatedVisibilityScope?> { null }

/**
 * The app's navigation graph: one destination per [Route], each bound to its screen. It starts at
 * the home page [pageID]; a [userType] ("signup"/"login") handed to the activity opens the login
 * screen on top of it.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun AppNav(
    navController: NavHostController,
    userType: String,
    pageID: String,
    isHomeScreen: Boolean,
    onOpenDrawer: () -> Unit
) {
    // The context must be a ComponentActivity itself, or this cast throws. It is cast so that the
    // three shared view models below are owned by the activity rather than by a back-stack entry,
    // and every destination therefore gets the same instance.
    val activity = LocalContext.current as ComponentActivity
    val detailsShared: DetailsSharedViewModel = viewModel(activity)
    val playerShared: PlayerSharedViewModel = viewModel(activity)
    val paymentShared: PaymentSharedViewModel = viewModel(activity)
    // hiltViewModel is called here, outside NavHost, so it resolves against whatever store owner
    // surrounds AppNav, not against any destination's entry.
    val subscriberViewModel: SubscriberViewModel = hiltViewModel()
    val contentViewModel: ContentViewModel = hiltViewModel()

    // Pops one entry. The Boolean that says whether anything was popped is ignored.
    val back: () -> Unit = { navController.popBackStack() }
    // The whole content is stored before navigating, because the route only carries content.id.
    val openDetails: (BanglaContent) -> Unit = { content ->
        detailsShared.put(content)
        navController.navigate(Route.Details.create(content.id))
    }
    // Does not navigate by itself: playMedia decides, calling playLocal to open the player or
    // navigateToPlansPage to open the plans. The offline id is always "" on this path. For
    // example, openPlayer(null, content with id "42") leads to Player.create("", "42", "").
    val openPlayer: (String?, BanglaContent?) -> Unit = { url, content ->
        contentViewModel.playMedia(content, playLocal = { stream ->
            playerShared.putContent(content)
            playerShared.putEntitlementStream(stream)
            navController.navigate(Route.Player.create(url ?: "", content?.id ?: "", ""))
        }, navigateToPlansPage = { navController.navigate(Route.Subscription.create("")) })
    }
    // Offline playback uses the request's uri as the url and the request id as the offline id.
    // Empty request data gives null content and an empty content id. Data that is not valid JSON
    // makes Gson throw inside this callback.
    val openDownload: (Download) -> Unit = { download ->
        playerShared.putOfflineContent(download)
        // The request's data holds the content as JSON (as the download code stores it).
        val content = download.request.data.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(String(it, Charsets.UTF_8), BanglaContent::class.java) }
        navController.navigate(
            Route.Player.create(download.request.uri.toString(), content?.id ?: "", download.request.id)
        )
    }

    // The SharedTransitionLayout wraps the whole NavHost so that elements can animate between any
    // two destinations. In the next line, this is that SharedTransitionScope.
    SharedTransitionLayout {
        CompositionLocalProvider(LocalSharedTransitionScope provides this) {
            NavHost(navController = navController, startDestination = Route.Home.path) {
                // Home is the start destination. Both of its arguments have defaults, so it opens
                // with no arguments: the page id falls back to the pageID given to AppNav, and the
                // title to "".
                screen(
                    Route.Home.path,
                    listOf(
                        navArgument(Route.Home.ARG_PAGEID) { defaultValue = pageID },
                        navArgument(Route.Home.ARG_TITLE) { defaultValue = "" }
                    )
                ) {
                    HomeScreen(
                        navController,
                        it.arguments?.getString(Route.Home.ARG_PAGEID) ?: pageID,
                        it.arguments?.getString(Route.Home.ARG_TITLE),
                        onOpenDrawer,
                        openDetails,
                        openPlayer
                    )
                }
                // Login declares no argument list. A missing id reads as "", and the
                // LaunchedEffect below fills it with userType.
                screen(Route.Login.path) {
                    LoginScreen(navController, it.arguments?.getString(Route.Login.ARG_ID) ?: "")
                }
                // A search query is optional and defaults to "".
                screen(Route.Discover.path, listOf(navArgument(Route.Discover.ARG_ID) { defaultValue = "" })) {
                    SearchScreen2(onExit = back, onItemClick = openDetails, query = it.arguments?.getString(Route.Discover.ARG_ID) ?: "")
                }
                screen(Route.Help.path) { HelpScreen(navController, onExit = back) }
                screen(Route.MyList.path) { WatchlistScreen(navController, onItemClick = openDetails) }
                screen(Route.Downloads.path) { DownloadsScreen(navController, onItemClick = openDownload) }
                screen(Route.AppSettings.path) { AppSettingsScreen(navController, onExit = back) }
                screen(Route.ParentalControl.path) { ParentalControl(navController) }
                screen(Route.Notification.path) { NotificationScreenView(navController, onExit = back) }
                screen(Route.Tickets.path) { TicketsScreen(navController, onExit = back) }
                // The ticket id comes from the route, or "" when it is absent.
                screen(Route.ViewTickets.path) {
                    ViewTicketsScreen(navController, it.arguments?.getString(Route.ViewTickets.ARG_TICKETID) ?: "")
                }
                // Both openDetails and openPlayer are passed down, so a details entry can push
                // another details entry on top of itself.
                screen(Route.Details.path) {
                    DetailsScreen(navController, it.arguments?.getString(Route.Details.ARG_ID) ?: "", openDetails, openPlayer)
                }
                screen(Route.MyDevices.path) { MyDevicesScreen(navController) }
                screen(Route.About.path) {
                    // The URL is read from the stored app config each time this destination
                    // composes. A missing config, configuration or link gives "".
                    WebViewScreen(subscriberViewModel.prefManager.getBaseAppConfig()?.configuration?.webLinks?.about ?: "")
                }
                // playEpgProgram stores the programme before it calls openPlayer. A plain channel
                // play goes straight to openPlayer.
                screen(Route.EPG.path) {
                    EPGScreen(
                        onPlayClick = { path, channel -> openPlayer(path, channel) },
                        onExit = back,
                        playEpgProgram = { path, programme, channel ->
                            playerShared.putProgramme(programme)
                            openPlayer(path, channel)
                        }
                    )
                }
                // The pairing code defaults to "" and is passed on as a nullable String.
                screen(Route.PairDevice.path, listOf(navArgument(Route.PairDevice.ARG_CODE) { defaultValue = "" })) {
                    ConnectTVScreen(navController, onExit = back, code = it.arguments?.getString(Route.PairDevice.ARG_CODE))
                }
                // Each of the three player arguments reads as "" when absent. Online plays have an
                // empty offline id, and downloads have the request id.
                screen(Route.Player.path) {
                    PlayerScreen(
                        navController,
                        it.arguments?.getString(Route.Player.ARG_URL) ?: "",
                        it.arguments?.getString(Route.Player.ARG_ID) ?: "",
                        it.arguments?.getString(Route.Player.ARG_OFFLINE_ID) ?: "",
                        openPlayer
                    )
                }
                // Choosing a plan stores the whole plan and puts only its planid in the route, or
                // "" when planid is null.
                screen(Route.Subscription.path, listOf(navArgument(Route.Subscription.ARG_ID) { defaultValue = "" })) {
                    SubscriptionPlansScreen(
                        navController,
                        onChoosePlan = { plan ->
                            paymentShared.put(plan)
                            navController.navigate(Route.Payment.create(plan.planid ?: ""))
                        },
                        onExit = back
                    )
                }
                screen(Route.Payment.path) {
                    PaymentScreen(navController, it.arguments?.getString(Route.Payment.ARG_PLANID) ?: "")
                }
                // The rail is looked up in detailsShared by the title argument on every
                // composition of this destination.
                screen(Route.SeeAll.path) {
                    SeeAllPage(
                        rail = detailsShared.getSectionData(it.arguments?.getString(Route.SeeAll.ARG_Title) ?: ""),
                        onBack = back,
                        onItemClick = openDetails,
                        onPlay = openPlayer
                    )
                }
            }
        }
    }

    // A sign-up or login chosen before this activity opens the login screen over home.
    LaunchedEffect(userType) {
        // The effect is keyed on userType, so recomposition does not push login again; only a new
        // value does. It runs after composition, when NavHost has already set the graph that
        // navigate resolves against.
        if (userType.isNotEmpty()) navController.navigate(Route.Login.create(userType))
    }
}

/** A destination that hands its animated scope to [LocalNavAnimatedVisibilityScope]. */
private fun NavGraphBuilder.screen(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable(route, arguments) { entry ->
    CompositionLocalProvider(LocalNavAnimatedVisibilityScope provides this) {
        // Within composable, this is the AnimatedContentScope, which is also an
        // AnimatedVisibilityScope. Each destination therefore provides its own scope to the
        // screens beneath it.
        content(entry)
    }
}
