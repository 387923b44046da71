/*
 * Builds the home shell in Compose. It has a bottom tab bar that follows the current navigation
 * route and marks the selected tab with an animated spotlight bubble. VLiveHome, the top-level
 * screen, turns network status, menus, cast state and many boolean flags into sheets and dialogs.
 * The file also holds a right-side overlay drawer and a sliding drawer, with previews. Data moves
 * from SubscriberViewModel and AppConfigViewModel through produceState and collectAsState into
 * composables, and taps flip MutableState flags that pick on the next recomposition which sheet
 * shows. BottomBar sends each tap to bottomBarItemClick, which maps the item's link through
 * BottomNavigationRoute.from, updates the shared selectedTab and navigates, and hands unmatched
 * links to the caller's onOtherTabClick.
 */
package com.android

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.android.ui.theme.getHomeBackground
import com.android.viewmodel.SubscriberViewModel
import com.api.model.config.MenuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.android.ui.bottomsheetviews.ExitAppBottomSheet
import com.android.ui.bottomsheetviews.LanguageBottomSheet
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.ui.theme.Black
import com.android.ui.theme.DynamicThemeScheme
import com.android.ui.theme.White
import com.android.ui.views.EditProfileBottomSheet
import com.android.ui.views.OfflineScreen
import com.android.ui.views.ProfileGridScreen
import com.android.ui.views.ShowSwitchDialog
import com.android.utils.RequestNotificationPermission
import com.android.utils.restartApp
import com.android.viewdatamodel.ColorsData
import com.android.viewmodel.AppConfigViewModel
import com.api.apiutils.isOnline
import com.api.apiutils.toast
import com.api.model.NetworkStatus
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.Success
import androidx.compose.runtime.rememberUpdatedState
import com.android.ui.theme.FontBarlow
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Draws the tab row plus a spotlight bubble above the selected tab. selectedTab, spotlightOffset
 * and showSpotlight are remembered here and passed by reference to bottomBarItemClick, so the
 * route mapping, the LaunchedEffect and the click handler all read and write the same state.
 */
@ExperimentalFoundationApi
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    bottomMenuList: List<MenuDetails.Items>,
    onOtherTabClick: (MenuDetails.Items, Int) -> Unit,
    route: String?,
    model: SubscriberViewModel = hiltViewModel(),
    navController: NavHostController
) {
    // An empty menu list draws nothing, so itemWidth below is never computed from a size of zero.
    if (bottomMenuList.isNotEmpty()) {
        // Holds the selected tab index, starting at the first tab; it becomes -1 when the route
        // matches no tab.
        val selectedTab = remember { mutableIntStateOf(0) }
        // Counts in tab slots, not dp: a value of 2f places the bubble at the third slot once it
        // is multiplied by itemWidth.
        val spotlightOffset = remember { Animatable(0f) }
        val scope = rememberCoroutineScope()
        // Gates the bubble; it is copied from model.isSpotlight whenever the tab changes to a
        // valid index.
        val showSpotlight = remember { mutableStateOf(false) }
        fun isTabSelected(index: Int): Boolean = selectedTab.intValue == index

    
        // Map the current route to its tab index; unknown routes hide the spotlight
        if (!route.isNullOrEmpty()) {
            // This runs on every recomposition, so the current route overrides a tab set by a
            // click, except that a home route keeps a selected Home, Home2 or TV tab. A route
            // outside every listed prefix yields -1, which highlights no tab.
            selectedTab.intValue = when {
                // For example, if tab 2 is a TV item and is selected, a "home…" route keeps 2; if
                // tab 2 is Downloads, the route resets the selection to 0.
                route.startsWith("home") ->
                    if (isHomeKindTab(bottomMenuList, selectedTab.intValue)) selectedTab.intValue else 0
                // These indexes are fixed positions and are not looked up in bottomMenuList, so
                // they match only when the menu lists its tabs in this order.
                route.startsWith("search") || route.startsWith("discover") -> 1
                route.startsWith("downloads") -> 2
                route.startsWith("mylist") -> 3
                route.startsWith("premium") || route.startsWith("pairdevice") ||
                        route.startsWith("help") ||
                        route.startsWith("appsettings") ||
                        route.startsWith("tickets") ||
                        route.startsWith("about") -> 4

                else -> {
                    // Writes state during composition as well as returning -1, so an unknown route
                    // both clears the highlight and hides the bubble.
                    showSpotlight.value = false
                    -1
                }
            }
        }

        // Keyed on the index, so each tab change cancels any running slide and starts a new one
        // from the current offset.
        LaunchedEffect(selectedTab.intValue) {
            // A value of -1 skips the effect, leaving the offset where it was and the bubble
            // hidden by the mapping above.
            if (selectedTab.intValue >= 0) {
                // The flag is set before the slide, so here the bubble moves while visible; the
                // Home click path instead hides it until the slide ends.
                showSpotlight.value = model.isSpotlight
                spotlightOffset.animateTo(
                    targetValue = selectedTab.intValue.toFloat(),
                    animationSpec = tween(200, easing = FastOutSlowInEasing)
                )
            }
        }
        // Divides the full screen width by the tab count: a 360dp screen with 5 tabs gives 72dp
        // per slot.
        val itemWidth = LocalConfiguration.current.screenWidthDp.dp / bottomMenuList.size
        // At 300dp tall, the box leaves room above the 64dp bar for the 200dp circle and its
        // arrow.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .height(300.dp)
                .background(Color.Transparent)
        ) {
            // The range check keeps the title lookup below from indexing with -1 or with a fixed
            // route index, such as 4, that is larger than a short list.
            if (showSpotlight.value && selectedTab.intValue in bottomMenuList.indices) {
                // Spotlight with text and arrow
                Column(
                    modifier = Modifier
                        .offset(
                            x = (spotlightOffset.value * itemWidth.value).dp - 65.dp,
                            y = 20.dp
                        )
                        .graphicsLayer {
                            alpha = 1f
                            scaleX = 1f
                            scaleY = 1f
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Main spotlight circle
                    Box(
                        modifier = Modifier
                            .size(200.dp)
                            .background(
                                Color(0xA8ED1C24),
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Spotlight text
                        Column(
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Shows the selected item's title in the app language, uppercased.
                            Text(
                                text = bottomMenuList[selectedTab.intValue].geti18Title(
                                    model.getAppLanguageCode()
                                ).uppercase(),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.5.sp
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // With alpha 0 this text keeps its place in the layout but is not
                            // drawn.
                            Text(
                                text = "battle, betray, and\nmanage your plan",
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                lineHeight = 11.sp,
                                modifier = Modifier.alpha(0f)
                            )
                        }
                    }

                    // Separates the circle from the arrow under it.
                    Spacer(modifier = Modifier.height(4.dp))

// Down arrow - inverted triangle
                    Canvas(
                        modifier = Modifier.size(20.dp, 14.dp)
                    ) {
                        // Coordinates are in pixels of the 20×14dp canvas, so the triangle scales
                        // with the canvas size.
                        val path = Path().apply {
                            moveTo(size.width / 2, size.height) // Bottom center (point)
                            lineTo(0f, 0f) // Top left
                            lineTo(size.width, 0f) // Top right
                            close() // Back to start
                        }

                        // Uses the same color as the circle, so the arrow looks like part of the
                        // bubble.
                        drawPath(
                            path = path,
                            color = Color(0xA8ED1C24)
                        )
                    }
                }
            }

            // The bar is pinned to the bottom of the 300dp box; weight(1f) on each item splits the
            // row into equal slots.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        getHomeBackground(model.appColors)
                    )
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each item's click passes its own index and item, along with the shared state
                // holders, to the handler.
                bottomMenuList.forEachIndexed { index, items ->
                    val selected = isTabSelected(index)
                    NavItem(
                        items = items,
                        selected = selected,
                        onClick = {
                            bottomBarItemClick(
                                index,
                                navController,
                                bottomMenuList,
                                model,
                                onOtherTabClick,
                                items,
                                scope,
                                selectedTab,
                                showSpotlight,
                                spotlightOffset
                            )
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

    }
}

/**
 * Shows one tab as an icon over a label; the whole column is the tap target. When no model is
 * given, one is resolved from Hilt.
 */
@ExperimentalFoundationApi
@Composable
fun NavItem(
    model: SubscriberViewModel? = null,
    items: MenuDetails.Items,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .combinedClickable(
                onClick = { onClick.invoke() }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This local name shadows the parameter, so the code below always has a non-null view
        // model.
        val model = model ?: hiltViewModel<SubscriberViewModel>()
        // The icon is loaded asynchronously from the URL built from items.file, and ic_add is
        // shown if loading fails. Selected tabs are full white; the others use 60% alpha.
        Icon(
            painter = rememberAsyncImagePainter(model.getImage(items.file), error = painterResource(R.drawable.ic_add)),
            tint = if (selected) Color.White else Color.White.copy(alpha = 0.6f),
            contentDescription = items.geti18Title(model.getAppLanguageCode()),
            modifier = Modifier.size(20.dp)
        )

        Spacer(Modifier.height(2.dp))

        // Long titles wrap to two lines and are then cut with an ellipsis.
        Text(
            text = items.geti18Title(model.getAppLanguageCode()),
            style = TextStyle(
                fontSize = 7.5.sp,
                fontFamily = FontBarlow,
                color = if (selected) Color.White else Color.White.copy(alpha = 0.6f),
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Handles a tab tap. It maps the item's url and id to a route kind, sets selectedTab to the tapped
 * index, and navigates. Links with no kind go to onOtherTabClick after the index is set.
 */
private fun bottomBarItemClick(
    index: Int,
    navController: NavHostController,
    bottomMenuList: List<MenuDetails.Items>,
    model: SubscriberViewModel,
    onOtherTabClick: (MenuDetails.Items, Int) -> Unit,
    items: MenuDetails.Items,
    scope: CoroutineScope,
    selectedTab: MutableIntState,
    showSpotlight: MutableState<Boolean>,
    spotlightOffset: Animatable<Float, AnimationVector1D>
) {
    // A missing url becomes "", which maps to null and takes the else branch; a missing id becomes
    // -1, which makes "home" plain Home.
    when (BottomNavigationRoute.from(
        links = items.url ?: "",
        cid = items.id ?: -1
    )) {
        BottomNavigationRoute.Home -> {
            // Only the first slot animates here; taps on other Home items rely on BottomBar's
            // LaunchedEffect, which reacts to the new selectedTab.
            if (index == 0) {
                // Runs in BottomBar's remembered scope, so the animation is cancelled if the bar
                // leaves composition.
                scope.launch {
                    // Hide spotlight while it moves
                    showSpotlight.value = false
                    // Animate position
                    spotlightOffset.animateTo(
                        targetValue = index.toFloat(),
                        animationSpec = tween(200, easing = FastOutSlowInEasing)
                    )
                    // Shows the bubble again only after the slide finishes, and only if the model
                    // allows spotlights.
                    showSpotlight.value = model.isSpotlight
                }
            }
            // Set before navigating; when the new home route arrives, BottomBar keeps this index
            // because isHomeKindTab accepts it.
            selectedTab.value = index;
            // The home page loads its own rails (HomeScreen).
            // popUpTo with inclusive removes the existing Home entry and everything above it.
            // launchSingleTop then prevents a second copy on repeated taps.
            navController.navigate(Route.Home.create(model.homePageId))
            {
                popUpTo(Route.Home.path) { inclusive = true }
                launchSingleTop = true
            }
        }

        // Unlike Home and Search, this navigate sets no popUpTo or launchSingleTop, so the back
        // stack keeps whatever lies below.
        BottomNavigationRoute.Download -> {
            selectedTab.value = index
            navController.navigate("downloads")
        }

        // Opens the same home destination as Home; only the highlighted index differs.
        BottomNavigationRoute.Home2 -> {
            selectedTab.value = index;
            // Category group 1 of the home page: the app has one home graph destination.
            navController.navigate(Route.Home.create(model.homePageId))
            {
                popUpTo(Route.Home.path) { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.MyList -> {
            // Starts the plan refresh before navigating, so the data can load while My List opens.
            model.fetchSubscribedPlans()
            selectedTab.value = index
            navController.navigate("mylist")
        }

        BottomNavigationRoute.Search -> {
            selectedTab.value = index
            // Opens Discover with an empty query, replacing any Discover entry already on the
            // stack.
            navController.navigate(Route.Discover.create("")) {
                popUpTo(Route.Discover.path) { inclusive = true }
                launchSingleTop = true
            }
        }

        // Also opens the shared home destination; the index stays on this tab because TV counts as
        // a home kind.
        BottomNavigationRoute.TV -> {
            selectedTab.value = index;
            // Category group 2 of the home page: the app has one home graph destination.
            navController.navigate(Route.Home.create(model.homePageId))
            {
                popUpTo(Route.Home.path) { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.More -> {
            selectedTab.value = index;
            // The More item opens Search only for the MMI_SEARCH menu code and My List otherwise.
            if (items.view == "MMI_SEARCH") {
                navController.navigate(Route.Discover.create(""))
            } else {
                navController.navigate(Route.MyList.create())
            }
        }

        else -> {
            // Routes not handled here are left to the caller, after the tab index is updated.
            selectedTab.value = index;
            // The caller decides what to do with links this handler does not map.
            onOtherTabClick(items, index)
        }

    }
}

/**
 * The tab kind a bottom-menu item's link names; cid picks the home category group (0 home,
 * 1 Home2, 2 TV). A link naming no tab gives null, and the caller's handler takes the item.
 */
enum class BottomNavigationRoute {
    /**
     * Declaration order plays no part in tab indexes; indexes come from the item's place in the
     * menu list.
     */
    Home, Download, Home2, MyList, Search, TV, More;

    companion object {
        /**
         * Matches links without regard to case. For example, ("Home", 2) gives TV, ("My-List", 0)
         * gives MyList and ("settings", 0) gives null.
         */
        fun from(links: String, cid: Int): BottomNavigationRoute? = when (links.lowercase()) {
            "home" -> when (cid) { 1 -> Home2; 2 -> TV; else -> Home }
            "downloads" -> Download
            "mylist", "my-list" -> MyList
            "search" -> Search
            "more" -> More
            else -> null
        }
    }
}

/**
 * Reports whether the item at index maps to Home, Home2 or TV; getOrNull makes -1 or an
 * out-of-range index return false.
 */
private fun isHomeKindTab(bottomMenuList: List<MenuDetails.Items>, index: Int): Boolean {
    val item = bottomMenuList.getOrNull(index) ?: return false
    val kind = BottomNavigationRoute.from(links = item.url ?: "", cid = item.id ?: -1)
    return kind == BottomNavigationRoute.Home || kind == BottomNavigationRoute.Home2 ||
            kind == BottomNavigationRoute.TV
}

/**
 * A preview with an empty body, which renders nothing.
 */
@Preview
@Composable
fun NavItemIcon() {
}

// Default listener, does nothing
@JvmField
internal val onDrawerOpenedListener: (Boolean) -> Unit = { _ ->
}

/**
 * Returns the shared do-nothing listener, so callers always get a non-null function.
 */
fun getOnDrawerOpenedListener(): (Boolean) -> Unit {
    return onDrawerOpenedListener
}

/**
 * The top-level home screen. It gathers network, login, cast, menu and route state, hands the
 * state holders to VLiveHomeContent, and then shows whichever sheet or dialog its flags select.
 * The flags are plain remembered state, so any lambda that holds one can open or close a sheet on
 * the next recomposition.
 */
@Composable()
fun VLiveHome(
    route: String? = null,
    navController: NavHostController,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    appConfigModel: AppConfigViewModel = hiltViewModel()
) {

    // Each new status value drives showOffline through the LaunchedEffect below.
    val status by appConfigModel.networkStatus.collectAsState()
    val scope = rememberCoroutineScope()
    val openDrawer = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    val showLogoutSheet = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Seeded from a direct connectivity check, so the offline screen can show on the first frame
    // before the status flow emits.
    val showOffline = remember { mutableStateOf(!context.isOnline()) }
    val showUserPopup = remember { mutableStateOf(false) }
    val showLanguageSheet = remember { mutableStateOf(false) }
    val showAddProfileSheet = remember { mutableStateOf(false) }
    val showEditProfileSheet = remember { mutableStateOf(false) }
    // A second scope, used by the profile sheets below to refetch profiles.
    val scope1 = rememberCoroutineScope()
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }

    // Runs once per view model instance and stays false until the check returns.
    val isLoggedIn by produceState(initialValue = false, subscriberViewModel) {
        value = subscriberViewModel.isLoggedIn()
    }

    val castManager = subscriberViewModel.castManager
    // Both cast values read false until their LiveData emits.
    val isCastConnected by castManager.isCastConnected().observeAsState(false)
    val isMediaActive by castManager.isMediaSessionActive().observeAsState(false)

    // Holds an empty list until getMenus(true) returns, so defaultView is "home" until the menus
    // load.
    val menuItems = produceState<List<MenuDetails.Items>>(initialValue = ArrayList(), subscriberViewModel) {
        value = subscriberViewModel.getMenus(true)
    }
    val firstMenuItem = menuItems.value.firstOrNull()
    // Uses the first menu item's view code as the Route.Home argument after logout and after an
    // offline retry.
    val defaultView = firstMenuItem?.view ?: "home"
    val updatedProfile = remember { mutableStateOf<Profile?>(null) }
    val showProfileDialog = remember { mutableStateOf(false) }
    val showSwitchDialog = remember { mutableStateOf(false) }
    val isSwitchingProfile = remember { mutableStateOf(false) }
    val dialogTargetProfile = remember { mutableStateOf<Success?>(null) }
    val restartNeeded = remember { mutableStateOf(false) }

    // --- currentRoute tracking ---
    val navBackStackEntry by navController.currentBackStackEntryFlow.collectAsState(initial = navController.currentBackStackEntry)
    // The value is the destination's route pattern, not the filled-in arguments, which is why the
    // checks below use startsWith.
    val currentRoute by derivedStateOf {
        navBackStackEntry?.destination?.route
    }


    // Player and login routes hide navigation, and this flag also keeps the offline screen from
    // covering them.
    val shouldHideNavigation = remember(currentRoute) {
        currentRoute?.startsWith("player") == true || currentRoute?.startsWith("login") == true
    }

    // The notification permission prompt exists only from API 33, so older devices skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RequestNotificationPermission()
    }

    LaunchedEffect(status) {
        // The when covers both statuses, so every change in status rewrites the flag, including
        // one set by the offline screen's buttons.
        showOffline.value = when (status) {
            is NetworkStatus.Available -> false
            is NetworkStatus.Lost -> true
        }
    }

    // Applies a fixed black-and-white color set to everything inside.
    DynamicThemeScheme(
        ColorsData(Black, White, Black, White), true
    ) {

        // Passes flags as MutableState and volatile values through rememberUpdatedState, so the
        // content can flip flags read below and always sees the latest status, route and cast
        // state. The returned value is invoked at once.
        VLiveHomeContent(
            subscriberViewModel,
            navController,
            route ?: "",
            defaultView,
            scope,
            appConfigModel,
            castManager,
            shouldHideNavigation,
            rememberUpdatedState(status),
            context,
            openDrawer,
            rememberUpdatedState(currentRoute),
            showDeleteConfirmDialog,
            rememberUpdatedState(isCastConnected),
            rememberUpdatedState(isMediaActive),
            menuItems,
            showUserPopup,
            showLanguageSheet,
            showLogoutSheet,
            showProfileDialog,
            showExitDialog
        )()
    }

    // Sign-in sheet for the user
    if (showUserPopup.value) {
        // A new user goes to the login route in "signup" mode and an existing user in "login"
        // mode.
        UserBottomSheet(newUser = {
            navController.navigate(Route.Login.create("signup"))
        }, existingUser = {
            navController.navigate(Route.Login.create("login"))
        }, onDismiss = { showUserPopup.value = false })
    }

    // Exit Dialogs
    if (showExitDialog.value) {
        // Exit clears the flag and then finishes the hosting activity, if the context is a
        // ComponentActivity.
        ExitAppBottomSheet(onDismiss = {
            showExitDialog.value = false
        }, onExit = {
            showExitDialog.value = false
            (context as? ComponentActivity)?.finish()
        })
    }

    if (showLogoutSheet.value) {
        // Reuses the exit sheet with logout texts. Dismissing it reopens the drawer. Confirming
        // calls logoutUser and navigates home right away, without waiting for its callback.
        ExitAppBottomSheet(reviewRating = stringResource(R.string.are_you_sure_want_to_logout),
            reviewHeader = stringResource(R.string.logout),
            onDismiss = {
                showLogoutSheet.value = false
                openDrawer.value = true
            },
            onExit = {
                subscriberViewModel.logoutUser { }
                showLogoutSheet.value = false

                navController.navigate(Route.Home.create(defaultView)) {
                    popUpTo(0) { inclusive = true } // clear back stack
                    launchSingleTop = true
                }
            })
    }

    // The produceState calls below exist only while the dialog is shown, so each opening fetches
    // profiles, subscriber and current profile again.
    if (showProfileDialog.value) {
        val profileList by produceState<List<Profile>>(initialValue = ArrayList(), subscriberViewModel) {
            value = subscriberViewModel.getProfiles()
        }
        val subscriber by produceState<Subscriber?>(initialValue = null, subscriberViewModel) {
            value = subscriberViewModel.getSubscriber()
        }
        val currentProfile by produceState<Profile?>(initialValue = null, subscriberViewModel) {
            value = subscriberViewModel.getCurrentProfile()
        }
        // A new profile can be added only below the profile limit and from the subscriber's own profile
        val canAddProfile = profileList.size < subscriberViewModel.defaultProfileCount() &&
                subscriber?.subscriberId == currentProfile?.profileId

        // The callbacks are, in order: select a profile, add one, close the grid, and edit one.
        // Each callback closes the grid before setting the next flag.
        ProfileGridScreen(
            profileList,
            canAddProfile,
            subscriber,
            { profile ->
                updatedProfile.value = profile
                // Remembers the chosen profile, then opens the switch dialog in place of the grid.
                showSwitchDialog.value = true
                showProfileDialog.value = false
            },
            {
                showProfileDialog.value = false
                showAddProfileSheet.value = true
            },
            {
                showProfileDialog.value = false
                // Closing the grid returns the user to the drawer.
                openDrawer.value = true
            },
            false,
            {
                showProfileDialog.value = false
                showEditProfileSheet.value = true
                // The profile must be stored here because the edit sheet below shows only when
                // updatedProfile is not null.
                updatedProfile.value = it
            }
        )
    }
    // Always composed; the dialog's own showSwitchDialog state decides whether anything appears.
    ShowSwitchDialog(
        showSwitchDialog = showSwitchDialog,

        switchProfile = updatedProfile,
        navController = navController,
        subscriberModel = subscriberViewModel,
        currentRoute = defaultView,
        isProfileLoading = showProfileDialog,
        onError = { errorMsg ->
            toast(context, errorMsg)
        },
        showProfileDialog = isSwitchingProfile,
        dialogTargetProfile = dialogTargetProfile,
        promoteToMaster = true,
        isMaster = subscriberViewModel.profileType == "MASTER"
    )

    // restartApp is called during composition on every recomposition while this flag is true.
    if (restartNeeded.value) {
        restartApp(context)
    }

    if (showLanguageSheet.value) {

        val currentLang = appConfigModel.getCurrentLanguage()
        // A null language list becomes an empty one.
        val languageList = appConfigModel.getAppLanguages() ?: ArrayList()

        // A chosen language is stored first and the app locale is switched after that; dismissing
        // the sheet reopens the drawer.
        LanguageBottomSheet(
            currentLanguage = currentLang, languages = languageList, onDismiss = {
                showLanguageSheet.value = false
                openDrawer.value = true
            }, onUpdate = { selected ->
                appConfigModel.setCurrentLanguage(selected)
                showLanguageSheet.value = false
                appConfigModel.switchAppLocale()
            })
    }
    // Edit Profile Sheet
    if (showEditProfileSheet.value && updatedProfile.value != null) {
        // Edit takes precedence: if both flags are set, only the edit sheet shows, and its close
        // clears both flags.
        EditProfileBottomSheet(
            {
                // Profiles are fetched again into the stored list the grid reads, then the flags
                // are cleared.
                scope1.launch {
                    refetchProfiles(subscriberViewModel)
                    showEditProfileSheet.value = false
                    showAddProfileSheet.value = false
                }
            },
            {},
            null,
            updatedProfile.value
        )
    } else if (showAddProfileSheet.value) {
        // The add sheet gets no profile, unlike the edit sheet above.
        EditProfileBottomSheet(
            {
                scope1.launch {
                    refetchProfiles(subscriberViewModel)
                    showAddProfileSheet.value = false
                }
            },
            {},
            null
        )
    }

    // Hidden on player and login routes even when the device is offline.
    if (showOffline.value && !shouldHideNavigation) {
        // Try again navigates home and then rechecks connectivity, so the screen stays up if the
        // device is still offline.
        OfflineScreen(onTryAgain = {
            navController.navigate(Route.Home.create(defaultView))
            showOffline.value = !context.isOnline()
        }, onExitClicked = {
            if (context.isOnline()) {
                // Exit hides the offline screen only once the device is online again, as Try again
                // does after navigating home.
                showOffline.value = false
            }
        })
    }
}

// Top-level helpers for the home screen: the handlers run by its dialogs and menus, and a
// network status check.

private fun hideAndFinish(context: Context, showExitDialog: MutableState<Boolean>) {
    // Closes the dialog first, then finishes the activity if the context is one.
    showExitDialog.value = false
    (context as? Activity)?.finish()
}

/**
 * Hides the dialog at once but navigates only from logoutUser's callback, passing profilePhotoUrl
 * as the Route.Home argument.
 */
private fun logoutAndNavigateHome(
    subscriberViewModel: SubscriberViewModel,
    showLogoutDialog: MutableState<Boolean>,
    navigator: NavHostController,
    profilePhotoUrl: String,
) {
    showLogoutDialog.value = false
    subscriberViewModel.logoutUser {
        navigator.navigate(Route.Home.create(profilePhotoUrl))
    }
}

/**
 * The flags are cleared as soon as the coroutine is launched, not when refetchProfiles returns,
 * so isRefreshing goes false before the refresh finishes.
 */
private fun launchRefresh(scope: CoroutineScope, isRefreshing: MutableState<Boolean>, menuExpanded: MutableState<Boolean>, subscriberViewModel: SubscriberViewModel) {
    // refetchProfiles runs in the given scope; the two flags after the launch are set in the
    // caller's thread.
    scope.launch {
        refetchProfiles(subscriberViewModel)
    };isRefreshing.value=false;menuExpanded.value=false
}


/**
 * The menu closes without waiting for refetchProfiles to run.
 */
private fun launchAndReset(scope: CoroutineScope, menuExpanded: MutableState<Boolean>, subscriberViewModel: SubscriberViewModel) {
    scope.launch { refetchProfiles(subscriberViewModel) }
    menuExpanded.value = false
}

/**
 * Closes the options sheet, then opens Downloads.
 */
private fun hideAndOpenDownloads(navigator: NavHostController, showOptionsSheet: MutableState<Boolean>) {
    showOptionsSheet.value = false
    navigator.navigate(Route.Downloads.create())
}

/**
 * Returns false and shows a toast only for Lost; every other status returns true.
 */
fun checkNetworkStatus(networkStatus: NetworkStatus, context: Context) : Boolean {
    if (networkStatus == NetworkStatus.Lost) {
        val msg = context.getString(R.string.please_check_your_internet_connection_and_try_again)
        context.toast(msg);return false
    }else{ return true}
}

/**
 * Right-side overlay drawer with no ripple:
 * - Scrim tap closes the drawer without indication.
 *
 * @sample
 * RightSideOverlayDrawer(visible, onClose) { /* content */ }
 */
@Composable
fun RightSideOverlayDrawer(
    visible: Boolean,
    onClose: () -> Unit,
    drawerWidthFraction: Float = 1f,
    scrimColor: Color = Color(0x99000000),
    content: @Composable ColumnScope.() -> Unit
) {
    // A single transition on visible drives both the slide and the scrim fade, so the two stay in
    // step.
    val transition = updateTransition(targetState = visible, label = "drawerTransition")
    // The screen width in pixels is the hidden offset, which moves the drawer fully past the right
    // edge.
    val screenWidthPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    }

    // For example, on a 390dp screen at density 2, the drawer slides from 780px when hidden to 0
    // when shown.
    val offsetX by transition.animateFloat(
        transitionSpec = { DrawerOffsetXSpec(this) },
        label = "offsetX"
    ) { show -> if (show) 0f else screenWidthPx }

    val scrimAlpha by transition.animateFloat(
        transitionSpec = { DrawerScrimAlphaSpec(this) },
        label = "scrimAlpha"
    ) { show -> if (show) 1f else 0f }

    // Returns only once the transition has settled hidden. While closing, currentState is still
    // true, so the drawer keeps drawing until the slide ends.
    if (!visible && !transition.currentState && !transition.targetState) return

    // The scrim calls onClose only while visible is true, so taps during the close animation do
    // not call it again.
    Box(Modifier.fillMaxSize()) {
        // scrim, no ripple
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(scrimColor.copy(alpha = scrimAlpha))
                .noRippleClickable(enabled = visible, onClick = { onClose() })
        )

        // Scales the screen width: with a fraction of 0.85 on a 390dp screen, the drawer is
        // 331.5dp wide.
        val drawerWidth = with(LocalDensity.current) {
            LocalConfiguration.current.screenWidthDp.dp * drawerWidthFraction
        }
        // Pinned to the end edge and moved with a translation instead of a layout offset, so the
        // slide does not remeasure the content.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(drawerWidth)
                .align(Alignment.CenterEnd)
                // smooth horizontal motion via graphicsLayer translation
                .graphicsLayer { translationX = offsetX }
                .pointerInput(Unit) {}
                .background(Color.Black)
        ) {
            // The content lambda runs in this column's scope, which gives it ColumnScope.
            Column(modifier = Modifier.fillMaxSize(), content = content)
        }
    }
}

// Clickable without ripple, using remember to avoid new interactionSource each call
@Composable
private fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = this.composed {
    // The interaction source is remembered inside composed, so each use of the modifier keeps its
    // own source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * One stable preview state; flip this as you test.
 * 0 = both closed, 1 = drawer open, 2 = right drawer open.
 */
private const val TEST_STATE = 0

/**
 * Renders the preview layout at a 390×844dp phone size with the shared test state.
 */
@Preview(showBackground = true, name = "iPhone 15 (390×844dp)", device = "spec:width=390dp,height=844dp")
@Composable
private fun TestPreviewIphone15() {
    RootContentLockedSize2(wDp = 390, hDp = 844, testState = TEST_STATE)
}

/**
 * The same preview at a 375×667dp phone size.
 */
@Preview(showBackground = true, name = "iPhone SE (375×667dp)", device = "spec:width=375dp,height=667dp")
@Composable
private fun TestPreviewSE() {
    RootContentLockedSize2(wDp = 375, hDp = 667, testState = TEST_STATE)
}

/**
 * The same preview at 820×1180dp, to check the drawers on a tablet-width screen.
 */
@Preview(showBackground = true, name = "iPads (820×1180dp)", device = "spec:width=820dp,height=1180dp")
@Composable
private fun TestPreviewiPad() {
    RootContentLockedSize2(wDp = 820, hDp = 1180, testState = TEST_STATE)
}



/**
 * Builds the drawer preview at a fixed size. Density is forced to 1 and the screen size is
 * overridden, so code that reads LocalConfiguration, such as DrawerSlide's 80% width, sees wDp and
 * hDp.
 */
@Composable
fun RootContentLockedSize2(
    wDp: Int,
    hDp: Int,
    testState: Int
) {
    // State 0 gives progress 1 and any other state gives 0, which REVERSE reads as fully open.
    val reverseProgress = if (testState == 0) 1f else 0f
    // State 1 shows the start drawer and state 2 the end drawer; state 0 shows neither.
    val isDrawerVisible by remember { androidx.compose.runtime.mutableStateOf(testState == 1) }
    val isDrawerRightVisible by remember { androidx.compose.runtime.mutableStateOf(testState == 2) }

    // Lock “physical” size for simulation; stays on one physical device
    CompositionLocalProvider(
        LocalDensity provides Density(density = 1f, fontScale = 1f),
        LocalConfiguration provides Configuration().apply {
            // DrawerSlide reads this width, so each preview's drawer width follows wDp.
            screenWidthDp = wDp
            screenHeightDp = hDp
            smallestScreenWidthDp = minOf(wDp, hDp)
        }
    ) {
        // Nests the end drawer inside the start drawer's content, so the end drawer sits within
        // the start drawer's content area.
        Box(Modifier.fillMaxSize()) {
            // START drawer
            DrawerSlide(
                modifier = Modifier.matchParentSize(),
                gravity = Gravity.START,
                progress = reverseProgress,
                direction = SlideDirection.REVERSE,
                isOverlay = true,
                isVisible = isDrawerVisible,
                drawerContent = { Text("Drawer on B0") }
            ) {
                // CONTENT drawer on top
                DrawerSlide(
                    modifier = Modifier.matchParentSize(),
                    gravity = Gravity.END,
                    isOverlayIsEnd = true,
                    progress = reverseProgress,
                    direction = SlideDirection.REVERSE,
                    isVisible = isDrawerRightVisible,
                    isOverlay = true,
                    drawerContent = { Text("Drawer on B0") }
                ) {
                    // An empty box that only fills the space under the drawers.
                    Box(Modifier.fillMaxSize()) {
                    }
                }
            }
        }
    }
}

/**
 * The side of the screen a drawer is attached to.
 */
enum class Gravity { START, END }

/**
 * NORMAL reads progress as how far the drawer is open; REVERSE reads it as how far it is closed.
 */
enum class SlideDirection { NORMAL, REVERSE }

/**
 * A drawer on the [gravity] side over (isOverlay) or beside [content]. [progress] is how far it is
 * open (0..1), read backwards for [SlideDirection.REVERSE]; it is drawn only while [isVisible].
 */
@Composable
fun DrawerSlide(
    modifier: Modifier = Modifier,
    gravity: Gravity,
    progress: Float,
    direction: SlideDirection,
    isOverlay: Boolean,
    isOverlayIsEnd: Boolean = false,
    isVisible: Boolean,
    drawerContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // With REVERSE, progress 1 gives open 0 (closed) and progress 0.25 gives open 0.75.
    val open = if (direction == SlideDirection.REVERSE) 1f - progress else progress
    // The drawer is 80% of the screen width, so 312dp on a 390dp screen.
    val drawerWidth = LocalConfiguration.current.screenWidthDp.dp * 0.8f
    // The sign is -1 for START, so the hidden drawer moves off to the left; +1 for END moves it
    // off to the right.
    val sign = if (gravity == Gravity.START) -1f else 1f
    Box(modifier) {
        // Content moves only when the drawer is visible and not an overlay: a START drawer on a
        // 390dp screen, fully open, pushes it 312dp to the right.
        Box(
            Modifier
                .fillMaxSize()
                .offset(x = if (isOverlay || !isVisible) 0.dp else drawerWidth * open * -sign)
        ) { content() }
        // When not visible, the drawer is not composed at all, whatever progress says.
        if (isVisible) {
            // The offset is 0 when fully open. When closed it is -312dp for START and +312dp for
            // END on a 390dp screen, which puts the drawer just past its edge.
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(drawerWidth)
                    .align(if (gravity == Gravity.START) Alignment.CenterStart else Alignment.CenterEnd)
                    .offset(x = drawerWidth * (1f - open) * sign)
            ) { drawerContent() }
        }
    }
}
