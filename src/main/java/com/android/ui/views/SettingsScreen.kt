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
    // System back and the toolbar arrow both call onExit.
    BackHandler(onBack = onExit)
    val context = LocalContext.current
    val restart = remember { mutableStateOf(false) }
    val isLoggedIn = subscriberViewModel.userLoginStatus()
    // Admin rights depend only on profileType being exactly "MASTER".
    val isAdmin = subscriberViewModel.profileType == "MASTER"
    val subScriber by subscriberViewModel.subscriberFlow.observeAsState()
    val profiles by subscriberViewModel.profilesFlow.collectAsStateWithLifecycle(initialValue = emptyList())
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

    // This is keyed only on the view model, so it loads once per instance and does not refresh
    // after a switch or edit. Those paths call restartApp instead of updating this state.
    val currentProfileState = produceState<Profile?>(initialValue = null, subscriberViewModel) {
        value = subscriberViewModel.getCurrentProfile()
    }

    val itemMenuState = produceState<List<MenuDetails.Items>>(initialValue = ArrayList(), subscriberViewModel) {
        value = subscriberViewModel.getMenus(true)
    }

    // Until the menus arrive, and whenever the list is empty, switches navigate to "home". A tap
    // made before loading finishes uses that fallback.
    val firstRoute = itemMenuState.value.firstOrNull()?.view ?: "home"

    // The effect runs each time isLoggedIn turns true across recompositions, because the branch
    // leaves and re-enters composition.
    if (isLoggedIn) {
        LaunchedEffect(Unit) {
            subscriberViewModel.fetchProfiles()
        }
    }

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
        val listState = rememberLazyListState()
        // The extra bottom padding comes before the Scaffold padding, adding 80dp past the inner
        // area. consumeWindowInsets keeps inset-aware children from applying the top bar's insets
        // again.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(bottom = 80.dp)
                .consumeWindowInsets(it)
                .padding(it),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp)
                        .background(Color(0xFF303030), shape = RoundedCornerShape(15.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val currentProfile = currentProfileState.value

                    // The subscriber's first name is shown only when there is no current profile.
                    // A null firstName shows an empty line.
                    if (currentProfile != null) {
                        ItemProfile(currentProfile, subscriberViewModel, isAdmin, showKidsDialog)
                    } else {
                        AsyncImage(
                            model = "",
                            placeholder = painterResource(id = R.drawable.ic_default_image),
                            error = painterResource(id = R.drawable.ic_default_image),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .border(1.dp, Color(0xFF999999), CircleShape)
                        )
                        Spacer(modifier = Modifier.width(16.dp))

                        subScriber?.let {
                            Column {
                                Text(
                                    text = it.subscriberName ?: "",
                                    color = white.copy(alpha = 0.95f),
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 14.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    IconButton(
                        onClick = { showProfileMenu.value = true },
                        modifier = Modifier
                            .size(38.dp)
                            .background(Color.Black, shape = CircleShape)
                    ) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = "More Options",
                            tint = Color.White.copy(.4f),
                            modifier = Modifier.size(20.dp)
                        )
                    }

                    ItemDropDownMenuView(
                        subScriber,
                        isAdmin,
                        search,
                        showProfileMenu,
                        showKidsDialog,
                        showAddDialog
                    )
                }
            }
            item {
                // Profiles laid out four per row, with an "add" slot for admins
                val rows = profiles.chunked(4)
                // The first argument is start, so this gives 13dp start and 14dp top padding, with
                // no end or bottom padding.
                Column(
                    modifier = Modifier.padding(13.dp, top = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    rows.forEach { rowItems ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(black)
                        ) {
                            rowItems.forEach { profile ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 3.dp)
                                ) {
                                    ProfileCircleCard(
                                        profile = profile,
                                        isAdmin = isAdmin,
                                        isSelected = profile.profileId == currentProfileState.value?.profileId,
                                        onClick = {
                                            if (isAdmin) {
                                                // The global pin is set before the switch dialog
                                                // opens, and only for kids-mode profiles. For other
                                                // profiles it keeps whatever value it held before.
                                                if (profile.kidsMode == "YES") MainApplication.activePinCode =
                                                    profile.profilePin.toString()
                                                longPressedProfile.value = profile
                                                showSwitchDialog.value = true
                                            } else {
                                                // Only a pin equal to the empty string switches
                                                // directly. Any other value goes through
                                                // PinVerifyDialog, which reads the pin from
                                                // longPressedProfile.
                                                if (profile.profilePin != "") {
                                                    longPressedProfile.value = profile
                                                    showPinDialog.value = true
                                                } else switchProfile(
                                                    profile,
                                                    scope,
                                                    navController,
                                                    context,
                                                    firstRoute,
                                                    subscriberViewModel
                                                )
                                            }
                                        },
                                        onLongClick = {
                                            if (isAdmin) {
                                                // Long press does nothing for non-admins. For admins
                                                // a non-null pendingProfile opens the Edit/Delete
                                                // chooser below.
                                                longPressedProfile.value = profile
                                                pendingProfile.value = profile
                                            }
                                        }
                                    )
                                }
                            }
                            // The add slot needs a row with a free place and at most five
                            // profiles. Exactly four profiles fill the only row, so no add slot
                            // shows. An empty list produces no rows, so the add slot does not show
                            // either.
                            if (isAdmin && rowItems.size < 4 && profiles.size <= 5) {
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 3.dp)
                                ) {
                                    ProfileAddCard(
                                        onClick = { showAddDialog.value = true },
                                    )
                                }
                            }
                            // Non-admins, and lists of more than five profiles, always pad each
                            // row to four equal weights, so the last row's cards keep the same
                            // width as full rows.
                            repeat(4 - rowItems.size) {
                                // For an admin with at most five profiles, a spacer is added only
                                // once rowItems.size + it reaches profiles.size, which can only
                                // happen with three or fewer profiles. Example: two profiles give
                                // two cards, the add slot and two spacers, so five equal weights.
                                // With four or five profiles no spacers are added, so five
                                // profiles leave the second row with one card and the add slot at
                                // half width each.
                                if (!isAdmin || rowItems.size + it >= profiles.size || profiles.size > 5) {
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 4.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            item {
                SettingsSection(
                    subScriber,
                    subscriberViewModel.allSubscribedPlans,
                    isLoggedIn,
                    navController,
                    showLogout,
                    subscriberViewModel
                )
            }
        }
        if (showAddDialog.value) {
            AddProfileDialog(
                onDismiss = { showAddDialog.value = false },
                onSave = {
                    showEditDialog.value = true
                },
                model = subscriberViewModel
            )
        }
        if (showEditDialog.value) {
            AddOrEditProfileScreen(
                onBack = { showEditDialog.value = false },
                onSave = {
                    showEditDialog.value = false
                    scope.launch {
                        // nextPage is written on the view model before restartApp is called.
                        subscriberViewModel.nextPage = "profiles"
                        restartApp(context)
                    }
                },
                model = subscriberViewModel,
                profile = longPressedProfile.value
            )
        }
        if (showDeleteDialog.value) {
            DeleteProfileDialog(
                onDismiss = { showDeleteDialog.value = false },
                onConfirm = { showDeleteDialog.value = false },
                model = subscriberViewModel,
                profile = longPressedProfile.value
            )
        }
        if (showKidsDialog.value) {
            ItemKidsDialog(isAdmin,
                currentProfileState,
                showKidsDialog,
                onSubmit = {
                    restartApp(context)
                },
                context = context
            )
        }
        // This may receive a null profile if the flag is raised without a selection. Only
        // onConfirm clears longPressedProfile; a dismissal keeps it until the next tap overwrites
        // it.
        if (showSwitchDialog.value) {
            SwitchProfileDialog(
                profile = longPressedProfile.value,
                controller = navController,
                context = context,
                startRoute = firstRoute,
                model = subscriberViewModel,
                onConfirm = {
                    longPressedProfile.value = null
                    showSwitchDialog.value = false
                },
                onDismiss = { showSwitchDialog.value = false })
        }
        // The dialog is hidden before the switch runs. The switch uses the same longPressedProfile
        // whose pin was checked.
        if (showPinDialog.value) {
            PinVerifyDialog(
                viewModel = subscriberViewModel,
                pin = longPressedProfile.value?.profilePin ?: "",
                showPinDialog = showPinDialog,
                onSubmit = {
                    showPinDialog.value = false
                    switchProfile(
                        longPressedProfile.value,
                        scope,
                        navController,
                        context,
                        firstRoute,
                        subscriberViewModel
                    )
                },
                context = context
            )
        }
        if (showLogout.value) {
            ConfirmLogoutDialog(context,
                onDismiss = { showLogout.value = false },
                onConfirm = {
                    scope.launch {
                        // logoff runs on the Default dispatcher, off the main thread.
                        withContext(Dispatchers.Default) {
                            subscriberViewModel.logoutUser {}
                        }
                    }
                    showLogout.value = false
                    restartApp(context)
                })
        }
        // Each button clears pendingProfile before raising the next flag, so the chooser is gone
        // when the edit screen or delete dialog appears.
        if (pendingProfile.value != null) {
            AlertDialog(
                onDismissRequest = { pendingProfile.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        pendingProfile.value = null
                        showEditDialog.value = true
                    }) {
                        Text("Edit")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        pendingProfile.value = null
                        showDeleteDialog.value = true
                    }) {
                        Text("Delete")
                    }
                },
                title = { Text("Choose Action") },
                text = {
                    Column {
                        Text("What would you like to do with this profile?")
                    }
                }
            )
        }
    }
    if (restart.value) {
        restartApp(context)
    }
}

/**
 * This draws one profile slot: a 56dp avatar with an optional badge, then the name with a dot when
 * selected. Taps and long presses are passed to the caller.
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
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .combinedClickable(
                        onLongClick = onLongClick,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // RoundProfileImage gets the same handlers, so a tap or long press on the image
                // itself acts exactly like one on the surrounding box.
                if (!profile.picture.isNullOrEmpty()) {
                    RoundProfileImage(
                        size = 56.dp,
                        url = profile.picture,
                        onClick = onClick,
                        onLongClick = onLongClick
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(randomColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = profile.profileName.first().toString(),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // This tests the viewer's admin flag, not the profile's, so for an admin every card
            // shows the badge. The kid badge can therefore only appear for non-admin viewers.
            if (isAdmin) {
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .align(Alignment.TopEnd)
                        .background(Color.Red, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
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
            // The green dot sits at the top end of the name box, over the 3dp end padding on the
            // name.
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
 * This slot is 56dp tall with the same 5dp gap and 12sp label as ProfileCircleCard, so it lines up
 * with the profile cards in the same row.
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

internal fun appSettingsScreenCurrentProfile(state: State<Profile?>): Profile? = state.value
