/*
 * Builds the settings ("More") screen in Compose, along with its profile tiles. AppSettingsScreen
 * reads login status, admin status, the subscriber, the profiles, the current profile and the menu
 * items from SubscriberViewModel, and creates the remembered dialog and sheet flags. It hands all
 * of these to AppSettingsScreen4 inside a Scaffold whose back arrow calls onExit.
 * ProfileCircleCard draws one profile as a 56dp avatar with a badge and a selection dot, and
 * ProfileAddCard draws the add tile. The two internal readers at the end return the current value
 * held by a State.
 */
package com.android.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.android.MainApplication
import com.android.R
import com.android.customViews.RoundProfileImage
import com.android.ui.theme.black
import com.android.ui.theme.black6
import com.android.ui.theme.homeBackground
import com.android.ui.theme.randomColor
import com.android.ui.theme.white
import com.android.utils.restartApp
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Success
import com.api.model.config.MenuDetails
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AppSettingsScreen(
    navController: NavController,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    onExit: () -> Unit,
) {
    // System back calls the same onExit as the top bar arrow, so both ways of leaving the screen
    // behave alike.
    BackHandler(onBack = onExit)
    val context = LocalContext.current
    val restart = remember { mutableStateOf(false) }
    // This is a plain Boolean, not a State, and it is re-read on each recomposition, so the screen
    // only picks up a change when something else recomposes it.
    val isLoggedIn = subscriberViewModel.userLoginStatus()
    // Admin status is an exact, case-sensitive match on "MASTER", and any other value gives false.
    val isAdmin = subscriberViewModel.profileType == "MASTER"
    // The subscriber is observed through LiveData, so the State starts from the LiveData's current
    // value, which can be null before the first update.
    val subScriber = subscriberViewModel.subscriberFlow.observeAsState()
    // The profile list starts empty, so the content has a list to render before the first
    // emission. Collection follows the lifecycle and pauses while the screen is below STARTED.
    val profiles = subscriberViewModel.profilesFlow.collectAsStateWithLifecycle(initialValue = emptyList())
    val showProfileMenu = remember { mutableStateOf(false) }
    val showKidsDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showLogout = remember { mutableStateOf(false) }
    val search = remember { mutableStateOf("") }
    val showSwitchDialog = remember { mutableStateOf(false) }
    val longPressedProfile = remember { mutableStateOf<Profile?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    val showPinDialog = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    val pendingProfile = remember { mutableStateOf<Profile?>(null) }
    val showProfileOptionsDialog = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val onDeleteProfile = remember { mutableStateOf("") }
    val isProfileSheetVisible = remember { mutableStateOf(false) }
    val isResetPinDialogVisible = remember { mutableStateOf(false) }
    val resetPinSuccess = remember { mutableStateOf<Success?>(null) }
    val onChangePassword = remember { mutableStateOf(false) }
    val onDeleteAccountClicked = remember { mutableStateOf(false) }
    val onQualityClicked = remember { mutableStateOf(false) }

    // The producer runs once for each view model instance and relaunches only if
    // subscriberViewModel changes. The value stays null until getCurrentProfile returns inside the
    // producer coroutine.
    val currentProfileState = produceState<Profile?>(initialValue = null, subscriberViewModel) {
        value = subscriberViewModel.getCurrentProfile()
    }

    // The menus are loaded the same way, keyed on the view model and starting from an empty
    // ArrayList, with getMenus called with true.
    val itemMenuState = produceState<List<MenuDetails.Items>>(initialValue = ArrayList(), subscriberViewModel) {
        value = subscriberViewModel.getMenus(true)
    }

    // firstRoute is the view of the first menu item, falling back to "home" when the list is empty
    // or that view is null. For example, it reads "home" before the menus load and becomes
    // "movies" once a list starting with view "movies" arrives, which recomposes the body.
    val firstRoute = itemMenuState.value.firstOrNull()?.view ?: "home"

    // Profiles are fetched only while logged in. The Unit key stops the effect from rerunning on
    // recomposition, but if isLoggedIn turns false and then true again, the effect leaves
    // composition and launches once more.
    if (isLoggedIn) {
        LaunchedEffect(Unit) {
            subscriberViewModel.fetchProfiles()
        }
    }

    // The top bar uses black6 and the body uses the view model's homeBackground colour. The
    // content lambda's padding is passed on to the function that AppSettingsScreen4 returns.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.more),
                        color = white,
                        fontSize = 20.sp,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onExit) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            tint = Color.White,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black6)
            )
        },
        containerColor = subscriberViewModel.appColors.homeBackground
    ) {
        // The body is the settings content (AppSettingsScreen4): profiles, app settings and their sheets.
        AppSettingsScreen4(showEditDialog, scope, subscriberViewModel, showAddDialog, onDeleteProfile, context, showSwitchDialog, longPressedProfile, navController, firstRoute, isProfileSheetVisible, isResetPinDialogVisible, resetPinSuccess, onChangePassword, onDeleteAccountClicked, onQualityClicked, isLoggedIn, profiles, subScriber, currentProfileState, isAdmin)(it)
    }
    // This flag is read during composition, so restartApp runs in any composition where it holds
    // true.
    if (restart.value) {
        restartApp(context)
    }
}

/**
 * Clicks and long presses go to the caller's callbacks. isAdmin and the profile's kidsMode pick
 * the badge, and isSelected adds the green dot beside the name.
 */
@Composable
fun ProfileCircleCard(
    profile: Profile,
    isAdmin: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    val backgroundColor = Color.Transparent
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.background(backgroundColor)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // When a picture exists, RoundProfileImage gets the same two callbacks, so a tap
            // reaches the same handlers whether the image or this box handles it.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .combinedClickable(
                        onLongClick = onLongClick,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A null or empty picture falls back to the coloured circle with an initial.
                if (!profile.picture.isNullOrEmpty()) {
                    RoundProfileImage(
                        size = 56.dp,
                        url = profile.picture,
                        onClick = onClick,
                        onLongClick = onLongClick
                    )
                } else {
                    // The circle fills the whole 56dp box and uses the theme's randomColor.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(randomColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // profileName must be non-empty here, because first() throws on an empty
                        // string. For example, "Sam" shows "S".
                        Text(
                            text = profile.profileName.first().toString(),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // The admin badge takes priority, so an admin profile with kidsMode "YES" shows only
            // the admin badge. The kid check is an exact match on "YES".
            if (isAdmin) {
                // The badge is aligned to the top end of the full-width box, not to the 56dp
                // avatar.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .align(Alignment.TopEnd)
                        .background(Color.Red, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    // At 12dp high with 2dp of vertical padding, the badge leaves 8dp for text.
                    // With font padding off and lineHeight equal to the 8sp size, the label fits
                    // that space at the default font scale.
                    Text(
                        text = stringResource(id = R.string.admin),
                        color = Color.White,
                        fontSize = 8.sp,
                        lineHeight = 8.sp,
                        style = LocalTextStyle.current.copy(
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            )
                        )
                    )
                }
            } else if (profile.kidsMode == "YES") {
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .align(Alignment.TopEnd)
                        .background(Color.Red, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    // The kid badge has the same size and styling as the admin badge and differs
                    // only in its label.
                    Text(
                        text = stringResource(id = R.string.kid),
                        color = Color.White,
                        fontSize = 8.sp,
                        lineHeight = 8.sp,
                        style = LocalTextStyle.current.copy(
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            )
                        )
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        Box(contentAlignment = Alignment.TopCenter) {
            // The 5dp dot sits at the top end of the name box, and the name's 3dp end padding
            // keeps most of the text clear of it.
            if(isSelected){
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .background(Color(0xFF4CAF50), CircleShape)
                        .align(Alignment.TopEnd)
                )
            }
            Text(
                text = profile.profileName,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(end = 3.dp)
            )
        }
    }
}

/**
 * Only the 56dp icon box is clickable, so tapping the "Add New" label does nothing. The column is
 * drawn on the theme's black background.
 */
@Composable
fun ProfileAddCard(onClick: () -> Unit) {
    Column(
        modifier = Modifier.background(black)
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(Color.Transparent, CircleShape)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_profile),
                contentDescription = null,
                tint = Color.White
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = "Add New",
            color = white,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

// Readers of the settings screen's subscriber and current-profile states, used by its profile row pieces.
internal fun appSettingsScreenSubscriber(state: State<Subscriber?>): Subscriber? = state.value

/**
 * Returns whatever the State holds at the moment of reading, which is null while a producer such
 * as currentProfileState is still loading. Reading it during composition subscribes the caller to
 * later changes.
 */
internal fun appSettingsScreenCurrentProfile(state: State<Profile?>): Profile? = state.value
