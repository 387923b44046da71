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
    // An empty menu renders nothing. This also keeps the per-item width division below from
    // dividing by zero.
    if (bottomMenuList.isNotEmpty()) {
        val selectedTab = remember { mutableIntStateOf(0) }
        val spotlightOffset = remember { Animatable(0f) }
        val scope = rememberCoroutineScope()
        val showSpotlight = remember { mutableStateOf(false) }
        fun isTabSelected(index: Int): Boolean = selectedTab.intValue == index

    
        // Map the current route to its tab index; unknown routes hide the spotlight
        if (!route.isNullOrEmpty()) {
            // This runs on every recomposition, so the current route always overrides a tab set by
            // a click. A route outside every listed prefix yields -1, which highlights no tab.
            selectedTab.intValue = when {
                route.startsWith("home") -> 0
                route.startsWith("search") || route.startsWith("discover") -> 1
                route.startsWith("downloads") -> 2
                route.startsWith("mylist") -> 3
                route.startsWith("premium") || route.startsWith("pairdevice") ||
                        route.startsWith("help") ||
                        route.startsWith("appsettings") ||
                        route.startsWith("tickets") ||
                        route.startsWith("about") -> 4

                else -> {
                    // The spotlight text indexes bottomMenuList with selectedTab, so it must stay
                    // hidden while the index is -1.
                    showSpotlight.value = false
                    -1
                }
            }
        }

        // The effect restarts whenever the tab index changes. At -1 it does nothing, so the
        // spotlight keeps its last position and visibility.
        LaunchedEffect(selectedTab.intValue) {
            if (selectedTab.intValue >= 0) {
                showSpotlight.value = model.isSpotlight()
                spotlightOffset.animateTo(
                    targetValue = selectedTab.intValue.toFloat(),
                    animationSpec = tween(200, easing = FastOutSlowInEasing)
                )
            }
        }
        // This is one tab's share of the screen width, for example 360dp / 5 items = 72dp.
        val itemWidth = LocalConfiguration.current.screenWidthDp.dp / bottomMenuList.size
        // The 300dp height leaves room above the 64dp row for the 200dp circle and its arrow. The
        // row is pinned to the bottom.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .height(300.dp)
                .background(Color.Transparent)
        ) {
            // x is the animated tab position times the tab width, minus 65dp. For example, tab 2
            // at 72dp gives 144 - 65 = 79dp. During the animation the position is fractional, so
            // the circle slides between tabs.
            if (showSpotlight.value) {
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
                            // This uses the same index as the highlighted tab, so the circle
                            // always names that tab.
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
                            // With alpha 0 the text is invisible but still measured, so it still
                            // takes up height inside the circle.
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

                    Spacer(modifier = Modifier.height(4.dp))

// Down arrow - inverted triangle
                    Canvas(
                        modifier = Modifier.size(20.dp, 14.dp)
                    ) {
                        val path = Path().apply {
                            moveTo(size.width / 2, size.height) // Bottom center (point)
                            lineTo(0f, 0f) // Top left
                            lineTo(size.width, 0f) // Top right
                            close() // Back to start
                        }

                        drawPath(
                            path = path,
                            color = Color(0xA8ED1C24)
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        getHomeBackground(model.getAppColors())
                    )
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                bottomMenuList.forEachIndexed { index, items ->
                    val selected = isTabSelected(index)
                    // Each item gets weight 1, so all tabs share the row equally whatever their
                    // label length.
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
 * When no model is passed, it is resolved through Hilt. BottomBar passes none, so every item
 * resolves its own.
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
        val model = model ?: hiltViewModel<SubscriberViewModel>()
        Icon(
            painter = model.getIcon(res = items.iconRes ?: "", default = R.drawable.ic_add),
            tint = if (selected) Color.White else Color.White.copy(alpha = 0.6f),
            contentDescription = items.geti18Title(model.getAppLanguageCode()),
            modifier = Modifier.size(20.dp)
        )

        Spacer(Modifier.height(2.dp))

        // Labels at 7.5sp wrap to at most two lines and are then ellipsized.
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
 * This dispatches on the route built from the item's link and cid, with a null link sent as "" and
 * a null cid as -1. Every branch records the tapped index as the selected tab.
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
    when (BottomNavigationRoute.from(
        links = items.link ?: "",
        cid = items.cid ?: -1
    )) {
        BottomNavigationRoute.Home -> {
            // This runs only when Home is the first tab. animateTo cancels any animation already
            // running on the same Animatable, and a cancelled call throws. If the effect in
            // BottomBar starts its own animateTo, the show step after this one does not run.
            if (index == 0) {
                scope.launch {
                    // Hide spotlight while it moves
                    showSpotlight.value = false
                    // Animate position
                    spotlightOffset.animateTo(
                        targetValue = index.toFloat(),
                        animationSpec = tween(200, easing = FastOutSlowInEasing)
                    )
                    showSpotlight.value = true
                }
            }
            // Changing the index also restarts the spotlight effect in BottomBar.
            selectedTab.value = index;
            model.setChannelId(null);
            model.isGuestUser();
            // The first argument is the category group: 0 here, 1 for Home2 and 2 for TV. The
            // second is true only when the tapped tab is the first one.
            model.getCategoryList(
                0,
                index == 0
            )
            // popUpTo with inclusive removes the existing Home entry and everything above it.
            // launchSingleTop then prevents a second copy on repeated taps.
            navController.navigate(Apps.Home)
            {
                popUpTo(Apps.Home) { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.Download -> {
            model.setChannelId(null);
            model.isGuestUser();
            selectedTab.value = index
            model.setChannelId(null);
            // There is no popUpTo or launchSingleTop here, so each tap adds a new back-stack
            // entry.
            navController.navigate("downloads")
        }

        BottomNavigationRoute.Home2 -> {
            model.setChannelId(null);
            model.setArtistId(null)
            selectedTab.value = index;
            model.getCategoryList(1, index == 0)
            navController.navigate(BottomNavigationRoute.Home2.name)
            {
                popUpTo(BottomNavigationRoute.Home2.name) { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.MyList -> {
            model.setChannelId(null);
            model.getSubscriptions()
            selectedTab.value = index
            model.setChannelId(null)
            // As with downloads, each tap pushes a new entry.
            navController.navigate("mylist")
        }

        BottomNavigationRoute.Search -> {
            selectedTab.value = index
            model.setChannelId(null)
            model.isGuestUser();
            model.getSearchResult("")
            navController.navigate("search") {
                popUpTo("search") { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.TV -> {
            selectedTab.value = index;
            model.isGuestUser();
            model.setChannelId(null)
            model.getCategoryList(2, index == 0)
            navController.navigate(BottomNavigationRoute.TV.name)
            {
                popUpTo(BottomNavigationRoute.TV.name) { inclusive = true }
                launchSingleTop = true
            }
        }

        BottomNavigationRoute.More -> {
            selectedTab.value = index;
            model.setChannelId(null)
            // The More item navigates by enum name, choosing Search only for the MMI_SEARCH menu
            // code and MyList otherwise.
            if (items.menuCode == "MMI_SEARCH") {
                navController.navigate(BottomNavigationRoute.Search.name)
            } else {
                navController.navigate(BottomNavigationRoute.MyList.name)
            }
        }

        else -> {
            // Routes not handled here are left to the caller, after the tab index and channel id
            // are updated.
            selectedTab.value = index;
            model.setChannelId(null)
            onOtherTabClick(items, index)
        }

    }
}

@Preview
@Composable
fun NavItemIcon() {
}
