/*
 * Builds the main signed-in shell in Compose: a Scaffold whose content is a NavHost wrapped in a
 * right-side overlay drawer, plus a bottom navigation bar painted on a Canvas, its icon-and-label
 * items, and a helper that splits the screen width between items. VLiveHome reads the menu list
 * once per composition and hands it to a separate BottomBar in each route and in the Scaffold's
 * bottom slot. Each BottomBar keeps its own selected index and, on a tap, pops to the root for
 * Home or updates the shared SubscriberViewModel spotlight flag before calling onSelect.
 * VLiveHome's effects restore authorization from shared storage, fetch my-lists, open the drawer
 * when the list-span flag changes and react to logout events. Those logout events clear stored
 * credentials and send the user to the login route.
 */
package com.android

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.AsyncImage
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getWhite
import com.android.viewmodel.AppConfigViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.config.MenuDetails
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch

// --------------------------------------------------------------------------
// BOTTOM NAV with tap → animate → navigate
// --------------------------------------------------------------------------
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    list: List<MenuDetails.Items>,
    onSelect: (MenuDetails.Items, Int) -> Unit,
    label: String = "ENG",
    model: SubscriberViewModel = hiltViewModel(),
    controller: NavHostController
) {
    // Each BottomBar instance keeps its own selection, starting at 0, so a fresh instance composed
    // for another route highlights the first item again.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Keyed on list, so a new list instance gives a new Animatable reset to 0f; both the selection
    // effect and the click handler drive this one value.
    val slide = remember(list) { Animatable(0f) }
    // Local copy of the spotlight flag, written only by the click handler from model.isSpotlight.
    var spotLight by remember {
        mutableStateOf(false)
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(getDarkGray())
    ) {
        // Animate the background slide pulse on selection change
        LaunchedEffect(selectedIndex.value) {
            // Snapping to 0 first makes every selection change replay the full 0→1 pulse over 300
            // ms; a quick second tap restarts the effect because it is keyed on the index.
            slide.snapTo(0f)
            slide.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
        }

        // Per-cell width in pixels: for example, a 360 dp screen with 5 items gives 72 dp, which
        // is 216 px at density 3.
        val cellWidth = with(LocalDensity.current) { getNextWidth(list).dp.toPx() }

        // Paint background “wave” and bubble behind current selected
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Pixel size of the canvas; h scales the bubble radius, and w spans the wave.
            val w = size.width
            val h = size.height

            // All shapes are placed relative to this top edge, so the wave and bubble hug the top
            // of the bar.
            val navY = 0f
            // Left edge of the selected cell: with 216 px cells, index 2 gives 432 px.
            val currentX = selectedIndex.intValue * cellWidth


            // Slight wave at top of the bar
            val path = Path().apply {
                moveTo(0f, navY)
                lineTo(0f, navY)
                cubicTo(
                    w * 0.25f, navY - 18f,
                    w * 0.75f, navY + 18f,
                    w, navY
                )
                lineTo(w, 0f)
                close()
            }

            drawPath(
                path = path,
                brush = Brush.verticalGradient(
                    listOf(
                        getRed(), getRedLight(), getGradientStart()
                    )
                )
            )

            // Bubble BG at selected position with beam from top
            val bubbleCenterX = cellWidth * selectedIndex.value + (cellWidth / 2f)
            // The bubble centre is the middle of the selected cell, e.g. 432 + 108 = 540 px for
            // index 2, and its radius is 72% of the canvas height.
            val bubbleRadius = h * 0.72f
            val bubbleTop = navY - 10f

            // A 3 dp rounded beam at the cell centre, running from y 0 down to 10 px, drawn before
            // the bubble so the bubble paints over it.
            drawLine(
                brush = Brush.verticalGradient(
                    listOf(Red.copy(alpha = 0.30f), Purple.copy(alpha = 0.20f), Blue.copy(alpha = 0.14f))
                ),
                start = Offset(currentX + cellWidth / 2f, 0f),
                end = Offset(currentX + cellWidth / 2f, navY + 10f),
                strokeWidth = 3.dp.toPx(),
                cap = StrokeCap.Round
            )

            // The radial gradient shares the circle's centre and radius, so the colours fade out
            // to Transparent exactly at the circle's edge.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(Red, RedLight, GradientEnd, Transparent),
                    center = Offset(bubbleCenterX, navY + 10f),
                    radius = bubbleRadius
                ),
                radius = bubbleRadius,
                center = Offset(bubbleCenterX, navY + 10f)
            )

            // Faint 18 dp dot placed 20 px below the bubble's lower edge.
            drawCircle(
                color = Red.copy(alpha = 0.15f),
                radius = 18.dp.toPx(),
                center = Offset(bubbleCenterX, navY + bubbleRadius + 20f)
            )
        }

        // Icons row (sits above with padding)
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Every menu entry gets one NavItem with equal weight, and its position in the list
            // doubles as its selection index.
            list.forEachIndexed { index, item ->
                val selected = selectedIndex.value == index

                NavItem(
                    model,
                    item,
                    selected,
                    onClick = {

                        // Always allow clicking "Home" (index 0) to return to root
                        if (index == 0 && controller.previousBackStackEntry != null) {
                            // Home tap while deeper in the stack: pops until no previous entry
                            // remains, leaving only the start destination, then returns before the
                            // selection, the spotlight or onSelect are touched.
                            while (controller.previousBackStackEntry != null) {
                                controller.popBackStack()
                            }
                            return@NavItem
                        }
                        // Ignore repeated clicks on the already selected tab (except Home)
                        if (selectedIndex.value == index && index != 0) return@NavItem
                        selectedIndex.value = index
                        // Update spotlight state based on clicked item
                        if (index != list.lastIndex) {
                            // non-last items follow the global spotlight
                            spotLight = model.isSpotlight
                        } else {
                            // last item clears the spotlight
                            spotLight = false
                            // The last item clears the flag in the model too, so later taps on
                            // other items copy false. After this, onSelect runs and a spring
                            // animates slide toward the index, e.g. 3f for index 3. Animatable
                            // runs one animation at a time, so whichever of this launch and the
                            // selection effect starts later cancels the other.
                            model.isSpotlight = false
                        }
                        onSelect(item, index)
                        scope.launch {
                            // little spring to emulate jump
                            slide.animateTo(
                                targetValue = index.toFloat(),
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessMediumLow
                                )
                            )
                        }
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

// --------------------------------------------------------------------------
// NAV ITEM (icon + label)
// --------------------------------------------------------------------------
@Composable
fun NavItem(
    model: SubscriberViewModel = hiltViewModel(),
    menu: MenuDetails.Items,
    selected: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // indication = null removes the ripple; the remembered interaction source stays with this item
    // across recompositions.
    Column(
        modifier = modifier.clickable(
            indication = null, // disables default ripple/tap effect
            interactionSource = remember { MutableInteractionSource() },
            onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // Maps the lowercased view name to a resource; premium alone switches on selection,
        // discover reuses the search icon, and an unknown or null view falls back to the home
        // icon.
        val drawable =
            when (menu.view?.lowercase()) {
                "home" -> R.drawable.ic_home        // For the Home item
                "my-list" -> R.drawable.ic_mylist
                "premium" -> if (selected)
                    R.drawable.ic_premium_selected
                else
                    R.drawable.ic_premium_unselected
                "more" -> R.drawable.ic_more
                "search" -> R.drawable.ic_search
                "downloads" -> R.drawable.ic_download
                "discover" -> R.drawable.ic_search
                else -> R.drawable.ic_home
            }

        // Coil loads the icon from the URL built from menu.file. The tint is the first gradient
        // colour of the app colours when selected and white otherwise. The accessibility
        // description always uses the ENG title, while the label below follows
        // model.appLanguageCode.
        AsyncImage(
            model = model.getImage(menu.file),
            contentDescription = menu.geti18Title("ENG"),
            colorFilter = if (selected) ColorFilter.tint(getGradient1(model.getAppColors())) else ColorFilter.tint(
                getWhite()
            ),
            modifier = Modifier.size(20.dp)
        )
        Spacer(Modifier.height(4.dp))
        // Label is upper-cased, 9 sp, and semibold only when selected, matching the icon tint.
        Text(
            text = menu.geti18Title(model.appLanguageCode).uppercase(),
            color = if (selected) getGradient1(model.getAppColors()) else Color.White,
            fontSize = 9.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

// --------------------------------------------------------------------------
// Helpers
// --------------------------------------------------------------------------
@Composable
fun getNextWidth(list: List<MenuDetails.Items>): Float {
    // Divides screen width in dp by the item count, e.g. 360 / 4 = 90 dp; because the division is
    // floating point, an empty list yields Infinity instead of throwing.
    val config = LocalConfiguration.current
    // Screen width shared evenly between the items
    return config.screenWidthDp.dp.value / list.size
}


/**
 * Requests the FCM registration token asynchronously; the listener runs when the task completes,
 * either way.
 */
fun printFCMToken() {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
            // On failure, logs a warning with the task's exception and stops before reading the
            // result.
            Log.w("TAG", "Fetching FCM registration token failed", task.exception)
            return@addOnCompleteListener
        }
        // task.result is read only after the success check.
        val token = task.result
    }
}

/**
 * Opt-in is required because rememberModalBottomSheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VLiveHome(
    route: String,
    controller: NavHostController,
    model: SubscriberViewModel = hiltViewModel(),
    configModel: AppConfigViewModel,
) {

    // Language code passed as the label of the home route's bottom bar.
    val code = model.appLanguageCode


    // Picks the drawer background: app bar colour while true, dark gray while false. It is set
    // false once the menu is ready and set back to true if authorization is still null.
    var isAppColors by remember {
        mutableStateOf(true)
    }
    var spotlightFlag by remember {
        mutableStateOf(false)
    }

    var openDrawer by remember {
        mutableStateOf(false)
    }
    // Reruns whenever the menu-ready value changes. It restores the subscriber id and auth token
    // from shared storage when none is held in memory, then fetches my-lists if they are missing.
    LaunchedEffect(MenuLiveData.isMenuReady.value) {
        isAppColors = false
        spotlightFlag = model.isSpotlight
        if (model.authorization == null) {
            // The if has no braces, so only the id assignment depends on the subscriber flag; the
            // token on the next line is read from storage whenever authorization was null.
            if(model.getBooleanShared("IS_SUBSCRIBER_EXIST").first == true)
            model.id = model.getString(Constants.SHARED_APP_SUBSCRIBER_ID).first
            model.authorization = model.getString("IS_AUTH_TOKEN").first
        }
        // Fetches only when no my-list data is loaded yet, so reruns of this effect do not
        // refetch.
        if (model.mylistData.value == null)
            model.fetchMylists()

        // Still null after the restore means no stored token, so the drawer keeps the app bar
        // colour.
        if (model.authorization == null) isAppColors = true
    }



    LaunchedEffect(model.getStatus) {
    }


    // Opens the drawer only when the span-count flag and isOpenListSpanDrawer are both true; a
    // false flag leaves openDrawer as it was, and only the drawer's dismiss closes it.
    LaunchedEffect(model.isListSpanCountChanged.value) {
        if (model.isListSpanCountChanged.value == true)
            openDrawer =
                model.isListSpanCountChanged.value == true && model.isOpenListSpanDrawer == true
    }


    // One menu list shared by every BottomBar below, so all of them index the same items.
    val list = getUserNavigationMenu()
    val openDialog = remember { mutableStateOf(false) }

    val list1 = getCountry()
    var selected = remember { mutableStateOf(0) }
    val selectedIso = remember { mutableStateOf("US") }
    // Gates IplogDialog at the end of this function; onMove closes it.
    var iplogDialog by remember { mutableStateOf(false) }
    var getCountry by remember { mutableStateOf("") }
    val openPlayer = remember { mutableStateOf(false) }

    // DialogShow gets the open/closed state holder itself, so it can read and change it.
    DialogShow(openDialog)
    val navController = controller

    // Read during composition, so the route is logged at error level on every recomposition.
    val dispatcher = navController.currentDestination?.route
    Log.e("dispatcher ", "$dispatcher")

    // Width value of 0.4 while the list-span drawer flag is true, else 0.5, passed on as a Dp.
    val drawerWidth = if (model.isOpenListSpanDrawer == true) 0.4f else 0.5f

    // The snackbar host is lifted by a 400 px bottom inset while isDarkRemoved is true. That flag
    // is set by the More screen's logout callback.
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets(bottom = if(model.isDarkRemoved == true) 400 else 0),),

                snackbar = { data ->
                    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                        // Snackbars are centred in a Box and drawn in red with white text.
                        Snackbar(snackbarData = data, containerColor =  Red, contentColor = White)
                    }
                }
            )
        },
        containerColor = getDarkGray(),
        modifier = Modifier.fillMaxSize(),
        content =  {

            RightSideOverlayDrawer(openDrawer,
                onDismiss = { openDrawer = false }, width = drawerWidth.dp,
                color = if(isAppColors) getAppBarColor().value else getDarkGray().value
            ) {

                // The NavHost is the drawer's content; it starts at ROUTE_HOME and uses the custom
                // transitions for forward and back navigation.
                NavHost(
                    navController,
                    enterTransition = { customEnter },
                    exitTransition = { customExit },
                    popEnterTransition = { customPopEnter },
                    popExitTransition = { customPopExit },
                    startDestination = ROUTE_HOME
                ) {

                    // Home splits its column 0.9 / 0.1 between the Home screen and its own bottom
                    // bar.
                    composable(ROUTE_HOME) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            Home(
                                model,
                                modifier = Modifier.fillMaxWidth().weight(0.9f),
                                navController = navController
                            )
                            var isOpenSheet by remember { mutableStateOf(false) }
                            BottomBar(
                                modifier = Modifier.wrapContentSize().weight(0.1f),
                                list = list,
                                label = code,
                                controller = navController,
                                onSelect = { item, index ->

                                }
                            )
                        }
                    }

                    // My list: search jumps to ROUTE_SEARCH. A span change is stored in
                    // model.isOpenListSpanDrawer, which feeds drawerWidth and the drawer-open
                    // effect.
                    composable(ROUTE_MYLIST) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            MyListView(model,
                              onSearchNavigate = {
                                  navController.navigate(ROUTE_SEARCH)
                              },
                              isCompleteList = true,
                              isDrawerHide = {

                              },
                              isListSpanCountChanged = {
                                  model.isOpenListSpanDrawer = it
                              })

                            val sheetState =
                                rememberModalBottomSheetState(
                                    skipPartiallyExpanded = false
                                )

                            var isOpenSheet by remember { mutableStateOf(false) }


                            BottomBar(
                                modifier = Modifier.wrapContentSize().weight(0.1f),
                                list = list,
                                label = "ENG",
                                controller = navController,
                                onSelect = { item, index ->
                                }
                            )
                        }
                    }


                    // More: each MoreList action maps to a route. The profile route gets the
                    // argument false and the update route gets true. isLogout stores the status in
                    // isDarkRemoved and assigns eventLogout, which restarts the logout collector
                    // below.
                    composable(ROUTE_MORE) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            val sheetState =
                                rememberModalBottomSheetState(
                                    skipPartiallyExpanded = false
                                )
                            var isOpenSheet by remember { mutableStateOf(false) }
                            Column(modifier = Modifier.fillMaxSize().weight(0.9f)) {
                                // Occupies the whole of the 0.9-weight upper column.
                                MoreList(
                                    model,
                                    modifier = Modifier.fillMaxSize().weight(1.0f),
                                    route = "unknown",
                                    isMore = true,
                                    action = { navController.navigate("${ROUTE_SUBSCRIBER_PROFILE}/${false}") },
                                    actionUpdateUser = { navController.navigate("${ROUTE_UPDATE_SUBSCRIBER_PROFILE}/true") },
                                    actionNavMore = { },
                                    actionBillingPage = { navController.navigate(ROUTE_BILLING) },
                                    actionRentedVideoPage = { rentalId ->
                                        navController.navigate(
                                            "${ROUTE_VOD}/${rentalId}",
                                            builder = navBuilderAnimation
                                        )
                                    },
                                    actionDownlaodPage = { navController.navigate(ROUTE_DOWNLOADS) },
                                    actionPpvPage = { navController.navigate(ROUTE_PPV) },
                                    actionTransaction = { navController.navigate(ROUTE_TRANSACTION) },
                                    actionLoginProfile = { navController.navigate(ROUTE_SUBSCRIBER_PROFILE_LIST) },
                                    actionOfferPackages = { },
                                    actionSupport = { navController.navigate(ROUTE_SUPPORT) },
                                    actionSettingsPage = {

                                        navController.navigate(ROUTE_SETTINGS)
                                    },
                                    actionCreateSubscriber = { navController.navigate(ROUTE_CREATE_SUBSCRIBER_PROFILE) },
                                    isLogout = { status, subscriber ->
                                        model.isDarkRemoved = status
                                        model.eventLogout = eventLogout
                                    },
                                    actionShareGift = { _, _, _ ->  },
                                )
                            }
                            // Takes the remaining 0.1 weight under the More list.
                            BottomBar(
                                modifier = Modifier.wrapContentSize().weight(0.1f),
                                list = list,
                                label = "ENG",
                                controller = navController,
                                onSelect = { item, index ->
                                }
                            )
                        }
                    }

                    composable(ROUTE_SEARCH) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            // Rental assets go to a sheet route, other assets to the details route
                            // keyed by the asset id.
                            SearchScreen(model,
                                onListSpanChanged = {
                                    model.isOpenListSpanDrawer = it
                                },
                                onPlayer = { asset ->
                                    if (asset.value.isRental()) {
                                        // The rental sheet route carries no argument, so the
                                        // chosen asset travels through model.assets and must be
                                        // set before navigating.
                                        model.assets = asset
                                        navController.navigate(
                                            ROUTE_RENTAL_SHEET,
                                            builder = navBuilderAnimation
                                        )
                                    } else {
                                        navController.navigate(
                                            "${ROUTE_ASSET_DETAILS}/${asset.value.id}",
                                            builder = navBuilderAnimation
                                        )
                                    }
                                })
                            val sheetState =
                                rememberModalBottomSheetState(
                                    skipPartiallyExpanded = false
                                )
                            var isOpenSheet by remember { mutableStateOf(false) }
                            BottomBar(
                                modifier = Modifier.wrapContentSize().weight(0.1f),
                                list = list,
                                controller = navController,
                                onSelect = { nav, i ->

                                }
                            )
                        }
                    }

                }
            }
        },
        bottomBar = {
            val sheetState =
                rememberModalBottomSheetState(
                    skipPartiallyExpanded = false
                )
            var isOpenSheet by remember { mutableStateOf(false) }

            val route = navController.currentBackStackEntryAsState().value?.destination?.route

            when (route) {
                // The Scaffold's bottom slot follows the current back-stack route: Home shows
                // GeminiBottomBar, More and any viuRoutes entry show BottomBar, both at 1 dp
                // height, and every other route shows nothing.
                ROUTE_HOME ->
                    GeminiBottomBar(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .height(1.dp),
                        navController,
                        model = model
                    )
                // The in check matches any route contained in viuRoutes, alongside ROUTE_MORE.
                ROUTE_MORE, in viuRoutes -> {
                    BottomBar(
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .height(1.dp),
                        list = list,
                        controller = navController,
                        onSelect = { nav, i ->

                        }
                    )
                }
            }

        }
    )

    // On onMove, stores the chosen country, which is passed back in as getCountry, and hides the
    // dialog.
    if (iplogDialog) {
        IplogDialog(model, onDismiss = {

        },

            onMove = { lang, country, language ->
                getCountry = country
                iplogDialog = false
            }, getCountry = getCountry)
    }


    // Keyed on the flow instance, so assigning a new eventLogout cancels this collector and starts
    // one on the new flow; values other than ROUTE_LOGOUT are ignored.
    LaunchedEffect(model.eventLogout) {
        model.eventLogout.collect {
            when (it) {
                // Logout resets the remembered selection and overwrites the stored subscriber id
                // and authorization before leaving.
                ROUTE_LOGOUT -> {

                    selected.value = 0
                    model.saveString(Constants.SHARED_APP_SUBSCRIBER_ID, "")
                    model.saveString(Constants.SHARED_AUTHORIZATION, "")
                    // The options builder runs inside navigate before the move, so popBackStack
                    // removes the current entry first. launchSingleTop avoids stacking a second
                    // login entry.
                    controller.navigate(ROUTE_LOGIN) {
                        launchSingleTop = true
                        controller.popBackStack()
                    }
                }
            }
        }
    }
}

/**
 * Lays out a Row whose left Box takes weight 0.2 while visible and 0.8 while hidden. The remaining
 * space goes to an animated column that holds the caller's content.
 */
@Composable
fun RightSideOverlayDrawer(
    visible: Boolean,
    onDismiss: () -> Unit = {},
    width: Dp = 200.dp,
    color: ULong,
    content: @Composable ColumnScope.() -> Unit
) {

    val density = LocalDensity.current
    // Window width from the container size in pixels, converted to dp; used as the hidden offset.
    val screenWidth = with(density) {
        val windowInfo = LocalWindowInfo.current
        val rect = windowInfo.containerSize
        rect.width.toDp()
    }
    // When closed, pivot from center. When open, pivot from right.
    val pivotX = if (visible) 1f else 0.5f

    // Subtle spring for a premium "slide" feel without bounce
    val spec = spring<Float>(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = Spring.StiffnessMediumLow
    )

    // Moves the transform pivot between centre (0.5) and right edge (1) with a no-bounce spring.
    val animatedPivot by animateFloatAsState(targetValue = pivotX, animationSpec = spec, label = "pivot")

    val mainContentWeight = if (visible) 0.2f else 0.8f
    // Target is 0 dp when visible and the full window width when hidden, so the column settles at
    // its place or one screen to the right.
    val offsetX by bottomBarAnimateDpAsState(
        targetValue = if (visible) 0.dp else screenWidth,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy, // Mechanical feel
            stiffness = Spring.StiffnessLow           // Smooth and premium
        ),
        label = "offsetX"
    )

    val animatedRotateY by bottomBarAnimateFloatAsState(
        targetValue = if (visible) 0f else 0f,
        animationSpec = tween(800),
        label = "rotateY"
    )
    Row(Modifier.fillMaxSize()) {
        Box(Modifier.weight(mainContentWeight).fillMaxHeight()) {
            // While visible, a transparent full-size box catches taps with no ripple and calls
            // onDismiss.
            if (visible) Box(Modifier.fillMaxSize().background(Color.Transparent).clickable(
                interactionSource = null,
                indication = null,
                onClick = onDismiss
            ))
        }
        // Enters by sliding in from its full width on the right over 300 ms with a 200 ms fade,
        // and leaves the same way in reverse.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.then(Modifier.fillMaxHeight()),
            enter = slideInHorizontally(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                initialOffsetX = { fullWidth -> fullWidth } // Start from right (full width)
            ) + fadeIn(animationSpec = tween(durationMillis = 200)),
            exit = slideOutHorizontally(
                animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing),
                targetOffsetX = { fullWidth -> fullWidth } // Exit to right (full width)
            ) + fadeOut(animationSpec = tween(durationMillis = 200))
        )
        {
            // color is a packed ULong turned back into Color. The offset comes before
            // graphicsLayer, so rotation about the animated pivot applies to the shifted column,
            // and verticalScroll lets tall content scroll.
            Column(
                modifier =
                    Modifier.fillMaxHeight()
                        .background(Color(color))
                        .padding(0.dp)
                        .offset(x = offsetX, y = 0.dp)
                        .graphicsLayer(transformOrigin = TransformOrigin(animatedPivot, 0.5f), rotationY = animatedRotateY)
                        .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
                content = content)
        }
    }
}
