/*
 * Lays out the home screen as one full-screen Box that stacks, in drawing order, the navigation
 * host, a floating Cast button, the mini or expanded Cast controller, the bottom tab bar, a
 * right-side drawer and a back handler. Every visibility choice reads Compose State objects handed
 * in by the caller, and the MutableState flags (drawer, sheets, expanded controller, exit sheet)
 * are written here so the caller and other composables see the change on the next recomposition.
 * Bottom-bar taps go through handleMenuClick, which checks the network first and then navigates or
 * toggles the drawer.
 */
package com.android

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.android.chromecast.CastManager
import com.android.chromecast.AnimatedExpandedCastController
import com.android.chromecast.CastButtonView
import com.android.chromecast.MiniCastController
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getHomeBackground
import com.android.viewmodel.AppConfigViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.NetworkStatus
import com.api.model.config.MenuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Owns no state of its own; each MutableState is shared with the caller, so writes here (for
 * example closing the drawer) also change what other screens read from the same holder.
 */
internal class VLiveHomeContent(
    private val subscriberViewModel: SubscriberViewModel,
    private val navController: NavHostController,
    private val userType: String,
    private val pageId: String,
    private val scope: CoroutineScope,
    private val appConfigViewModel: AppConfigViewModel,
    private val castManager: CastManager,
    private val isPlayerScreen: Boolean,
    private val networkStatus: State<NetworkStatus>,
    private val context: Context,
    private val isDrawerOpen: MutableState<Boolean>,
    private val currentRoute: State<String?>,
    private val showExpandedController: MutableState<Boolean>,
    private val isCastConnected: State<Boolean>,
    private val isMediaSessionActive: State<Boolean>,
    private val bottomMenuList: State<List<MenuDetails.Items>>,
    private val showLogin: MutableState<Boolean>,
    private val showLanguageSheet: MutableState<Boolean>,
    private val showLogoutSheet: MutableState<Boolean>,
    private val isProfileSheetVisible: MutableState<Boolean>,
    private val showExitSheet: MutableState<Boolean>
) {

    /**
     * Calling the instance like a function runs this composable; it must be called from a
     * composition because it reads State values and uses BackHandler.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() {
        // Children of this Box are drawn in declaration order, so the drawer, declared after the
        // bottom bar and Cast views, paints on top of them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(getHomeBackground(subscriberViewModel.appColors))
                .systemBarsPadding()
        ) {

            // --- App Navigation ---
            AppNav(
                navController = navController,
                userType = userType,
                pageID = pageId,
                isHomeScreen = true,
            ) {
                // The callback given to AppNav does not change the drawer flag directly; it
                // launches openDrawerAfterDelay in the caller's scope, so the work outlives this
                // recomposition.
                scope.launch { openDrawerAfterDelay(isDrawerOpen) }
            }

            // --- Cast Icon (only on home/details routes, with the drawer closed and Cast enabled) ---
            val showIcon = (currentRoute.value?.startsWith("home") == true ||
                    currentRoute.value?.startsWith("details") == true) &&
                    !isDrawerOpen.value &&
                    appConfigViewModel.checkChromeCastEnabled()

            // The Cast controllers are nested inside this check too, so on any route other than
            // home or details, or while the drawer is open, neither the button nor the mini or
            // expanded controller is shown even during an active session.
            if (showIcon) {
                // While the expanded controller covers the screen, the floating button is skipped.
                if (!showExpandedController.value) {
                    // Only the home route shows the cast button
                    val isHomeRoute = currentRoute.value?.startsWith("home") == true
                    // With the 6.dp shifting added, the black circle is 54.dp across and
                    // CastButtonView is centred inside it.
                    val iconSize = 48.dp
                    val shifting = 6.dp
                    val commonModifier = Modifier
                        .align(Alignment.BottomEnd)
                    // A details route passes showIcon but draws no button here, only the
                    // controllers below.
                    if (isHomeRoute) {
                        // Lift the button above the mini controller while it is shown
                        val extraYPadding = if (isCastConnected.value && isMediaSessionActive.value && !showExpandedController.value) 65.dp else 0.dp
                        // The bottom padding is 68.dp normally and 133.dp (68 + 65) while the mini
                        // controller is visible, keeping the button clear of both the tab bar and
                        // the controller; zIndex(1f) keeps it above its siblings.
                        Box(
                            modifier = commonModifier
                                .padding(end = 16.dp, bottom = 68.dp + extraYPadding)
                                .size(iconSize + shifting)
                                .zIndex(1f)
                                .clip(CircleShape)
                                .background(Color.Black.copy(alpha = 0.9f)),
                            contentAlignment = Alignment.Center
                        ) {
                            CastButtonView()
                        }
                    }

                }

                // --- Mini Cast Controller ---
                if (isCastConnected.value && isMediaSessionActive.value) {
                    // The expanded and mini controllers never show together; visible is always
                    // true inside this branch, so onDismiss hides it by setting the flag false,
                    // which recomposes into the mini controller path.
                    if (showExpandedController.value) {
                        // --- Expanded Cast Controller ---
                        AnimatedExpandedCastController(
                            visible = showExpandedController.value,
                            castManager = castManager,
                            onDismiss = { showExpandedController.value = false },
                            gradientColor = getGradient1(subscriberViewModel.appColors)
                        )
                    } else {
                        // The 68.dp bottom padding matches the floating button's base offset so
                        // the controller sits just above the tab bar.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(start = 3.dp, end = 3.dp, bottom = 68.dp) // above navbar
                                .clip(RoundedCornerShape(4.dp))
                            , contentAlignment = Alignment.TopStart
                        ) {
                            // Expanding only flips the shared flag; dismissing ends the whole Cast
                            // session through castManager rather than just hiding the view.
                            MiniCastController(
                                castManager = castManager,
                                onExpand = { showExpandedController.value = true },
                                onDismiss = { castManager.endCastSession() }
                            )
                        }
                    }
                }
            }

            // --- Bottom Navigation bar ---
            if (!isPlayerScreen && !showExpandedController.value) {
                // The bar is left out on the player screen and while the expanded controller is
                // shown, so the controller gets the full bottom area; taps on non-default tabs
                // route to handleMenuClick with the drawer and network state.
                BottomBar(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                    bottomMenuList = bottomMenuList.value,
                    onOtherTabClick = { item, _ ->
                        handleMenuClick(
                            context = context,
                            navController = navController,
                            pageId = pageId,
                            scope = scope,
                            networkStatus = networkStatus,
                            isDrawerOpen = isDrawerOpen,
                            item = item
                        )
                    },
                    route = currentRoute.value,
                    navController = navController
                )
            }

            // --- Drawer content ---
            RightSideOverlayDrawer(
                visible = isDrawerOpen.value,
                onClose = {
                    isDrawerOpen.value = false
                    onDrawerOpenedListener.invoke(false)
                },
                content = {
                    VLiveHomeDrawerContent(
                        navController = navController,
                        networkStatus = networkStatus,
                        context = context,
                        isDrawerOpen = isDrawerOpen,
                        showLogin = showLogin,
                        showLanguageSheet = showLanguageSheet,
                        showLogoutSheet = showLogoutSheet,
                        isProfileSheetVisible = isProfileSheetVisible
                    )
                }
            )

            // --- Page / Drawer back navigation ---
            val noDest = navController.graph.startDestinationRoute
            // The root check is taken at composition time; the handler is enabled only with the
            // drawer open or with nothing behind the current entry, otherwise back presses fall
            // through to the navigation host.
            val isAtRoot = navController.previousBackStackEntry == null
            BackHandler(enabled = isDrawerOpen.value || isAtRoot) {
                // Order matters: an open drawer is closed first, so a back press at the root with
                // the drawer open closes the drawer instead of opening the exit sheet.
                when {
                    isDrawerOpen.value -> {
                        isDrawerOpen.value = false
                        // Closing through back notifies onDrawerOpenedListener the same way the
                        // drawer's own onClose does, so both paths report the same state.
                        onDrawerOpenedListener.invoke(false)
                    }
                    navController.previousBackStackEntry == null -> showExitSheet.value = true
                    else -> navController.popBackStack()
                }
            }
        }
    }

    /**
     * Does nothing when checkNetworkStatus rejects the current status, or when the item's view is
     * null or matches none of the branches; matching is case-insensitive, so a view of "Home"
     * takes the home branch.
     */
    private fun handleMenuClick(
        context: Context,
        navController: NavHostController,
        pageId: String,
        scope: CoroutineScope,
        networkStatus: State<NetworkStatus>,
        isDrawerOpen: MutableState<Boolean>,
        item: MenuDetails.Items
    ) {
        if(!checkNetworkStatus(networkStatus.value, context)) return
        when (item.view?.lowercase()) {
            "home" -> {
                // Each tab branch closes the drawer before navigating, so the new screen is not
                // covered by it.
                isDrawerOpen.value = false
                navController.navigate(Route.Home.create(pageId)) {
                    // Popping up to the start destination with inclusive removes the whole back
                    // stack, including the start entry, so Home becomes the only entry and back at
                    // Home reaches the exit sheet.
                    popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = true
                    }
                    // launchSingleTop avoids stacking a second Home entry when Home is already on
                    // top, and restoreState brings back any state saved for that destination.
                    launchSingleTop = true
                    restoreState = true
                }
            }
            "search" -> {
                isDrawerOpen.value = false
                // This navigates to the Discover screen using its route definition
                navController.navigate(Route.Discover.create(""))
            }
            "downloads" -> {
                isDrawerOpen.value = false
                // These tabs push onto the existing back stack without popUpTo, so back returns to
                // the previous screen.
                navController.navigate(Route.Downloads.create())
            }

            "my-list" -> {
                isDrawerOpen.value = false
                navController.navigate(Route.MyList.create())
            }
            "more" -> {
                // Unlike the tab items, this branch does not close the drawer itself; the drawer
                // state goes to toggleDrawerAndNotify instead.
                scope.launch { toggleDrawerAndNotify(isDrawerOpen) }
            }
        }
    }


}
