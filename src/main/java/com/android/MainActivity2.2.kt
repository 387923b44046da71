package com.android

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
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
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.isOnline
import com.api.apiutils.toast
import com.api.model.NetworkStatus
import com.api.model.config.MenuDetails
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.launch

// Default listener, does nothing
private val onDrawerOpenedListener: (Boolean) -> Unit = { _ ->
}

/**
 * Returns the shared no-op listener, which ignores the drawer state.
 */
fun getOnDrawerOpenedListener(): (Boolean) -> Unit {
    return onDrawerOpenedListener
}

@Composable()
fun VLiveHome(
    route: String? = null,
    navController: NavHostController,
    subscriberViewModel: SubscriberViewModel = hiltViewModel(),
    appConfigModel: AppConfigViewModel = hiltViewModel()
) {

    val status by appConfigModel.networkStatus.collectAsState()
    val scope = rememberCoroutineScope()
    val openDrawer = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    val showLogoutSheet = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Starts from the device's current connectivity, so the offline screen can show before the
    // network status flow emits. The effect on status then keeps it in step.
    val showOffline = remember { mutableStateOf(!isOnline(context)) }
    val showUserPopup = remember { mutableStateOf(false) }
    val showLanguageSheet = remember { mutableStateOf(false) }
    val showAddProfileSheet = remember { mutableStateOf(false) }
    val showEditProfileSheet = remember { mutableStateOf(false) }
    val scope1 = rememberCoroutineScope()
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }

    // Reads false until the suspend call returns. It reruns only when a different view model
    // instance is supplied.
    val isLoggedIn by produceState(initialValue = false, subscriberViewModel) {
        value = subscriberViewModel.isLoggedIn()
    }

    val castManager = subscriberViewModel.castManager
    val isCastConnected by castManager.isCastConnected().observeAsState(false)
    val isMediaActive by castManager.isMediaSessionActive().observeAsState(false)

    // Starts as an empty list and is filled once getMenus returns. defaultView can therefore
    // change from "home" to the first menu view after the first composition.
    val menuItems = produceState<List<MenuDetails.Items>>(initialValue = ArrayList(), subscriberViewModel) {
        value = subscriberViewModel.getMenus(true)
    }
    val firstMenuItem = menuItems.value.firstOrNull()
    // Falls back to "home" while the menu list is still loading or empty, or when the first item
    // has no view.
    val defaultView = firstMenuItem?.view ?: "home"
    val updatedProfile = remember { mutableStateOf<Profile?>(null) }
    val showProfileDialog = remember { mutableStateOf(false) }
    val showSwitchDialog = remember { mutableStateOf(false) }
    val isSwitchingProfile = remember { mutableStateOf(false) }
    val dialogTargetProfile = remember { mutableStateOf<Profile?>(null) }
    val restartNeeded = remember { mutableStateOf(false) }

    // --- currentRoute tracking ---
    val navBackStackEntry by navController.currentBackStackEntryFlow.collectAsState(initial = navController.currentBackStackEntry)
    val currentRoute by derivedStateOf {
        navBackStackEntry?.destination?.route
    }


    // Player and login routes hide navigation and also suppress the offline screen. For example,
    // "player/42" hides it and "home" does not. This is recomputed only when currentRoute changes.
    val shouldHideNavigation = remember(currentRoute) {
        currentRoute?.startsWith("player") == true || currentRoute?.startsWith("login") == true
    }

    // Runtime notification permission exists only on Android 13 (API 33) and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RequestNotificationPermission()
    }

    // The when has no else branch, so Available and Lost are the only statuses. Each change of
    // status re-runs this.
    LaunchedEffect(status) {
        showOffline.value = when (status) {
            is NetworkStatus.Available -> false
            is NetworkStatus.Lost -> true
        }
    }

    DynamicThemeScheme(
        ColorsData(Black, White, Black, White), true
    ) {

        MainContent(
            subscriberViewModel,
            navController,
            route,
            defaultView,
            scope,
            appConfigModel,
            castManager,
            shouldHideNavigation,
            status,
            context,
            openDrawer,
            currentRoute,
            showDeleteConfirmDialog,
            isCastConnected,
            isMediaActive,
            menuItems,
            showUserPopup,
            showLanguageSheet,
            showLogoutSheet,
            showProfileDialog,
            showExitDialog
        )
    }

    // Sign-in sheet for the user
    if (showUserPopup.value) {
        UserBottomSheet(onCreateAccountClick = {
            navController.navigate(Route.Login.create("signup"))
        }, onSignInClick = {
            navController.navigate(Route.Login.create("login"))
        }, onDismiss = { showUserPopup.value = false })
    }

    // Exit Dialogs
    if (showExitDialog.value) {
        ExitAppBottomSheet(onDismissRequest = {
            showExitDialog.value = false
        }, onExit = {
            showExitDialog.value = false
            (context as? ComponentActivity)?.finish()
        })
    }

    // Cancelling logout reopens the drawer. Confirming clears data before navigating.
    if (showLogoutSheet.value) {
        ExitAppBottomSheet(title = stringResource(R.string.are_you_sure_want_to_logout),
            buttonText = stringResource(R.string.logout),
            onDismissRequest = {
                showLogoutSheet.value = false
                openDrawer.value = true
            },
            onExit = {
                subscriberViewModel.clearData()
                showLogoutSheet.value = false

                navController.navigate(defaultView) {
                    // popUpTo(0) inclusive empties the whole back stack, so Back after logout
                    // cannot return to signed-in screens. launchSingleTop avoids stacking a second
                    // copy of the default view.
                    popUpTo(0) { inclusive = true } // clear back stack
                    launchSingleTop = true
                }
            })
    }

    if (showProfileDialog.value) {
        // These loads run only while the profile dialog is shown, and they start again each time
        // it reopens.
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

        ProfileGridScreen(
            profileList,
            canAddProfile,
            subscriber,
            { profile ->
                updatedProfile.value = profile
                // The chosen profile is stored before the switch dialog opens, and the grid closes
                // in the same step.
                showSwitchDialog.value = true
                showProfileDialog.value = false
            },
            {
                showProfileDialog.value = false
                showAddProfileSheet.value = true
            },
            {
                // Dismissing the grid goes back to the drawer.
                showProfileDialog.value = false
                openDrawer.value = true
            },
            false,
            {
                showProfileDialog.value = false
                showEditProfileSheet.value = true
                updatedProfile.value = it
            }
        )
    }
    // Always composed. Its visibility follows the showSwitchDialog state passed in.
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

    // Runs during composition, so restartApp is called on every recomposition while the flag stays
    // true.
    if (restartNeeded.value) {
        restartApp(context)
    }

    if (showLanguageSheet.value) {

        val currentLang = appConfigModel.currentLanguage
        // A null language list is shown as an empty one.
        val languageList = appConfigModel.appLanguages ?: ArrayList()

        LanguageBottomSheet(
            currentLanguage = currentLang, languages = languageList, onDismiss = {
                showLanguageSheet.value = false
                openDrawer.value = true
            }, onLanguageSelected = { selected ->
                appConfigModel.currentLanguage = selected
                showLanguageSheet.value = false
                appConfigModel.switchAppLocale()
            })
    }
    // Edit Profile Sheet
    if (showEditProfileSheet.value && updatedProfile.value != null) {
        // If both flags are set and a profile is chosen, edit wins over add. Closing the edit
        // sheet clears both flags.
        EditProfileBottomSheet(
            {
                // Profiles are reloaded before the flags are cleared, so the sheet stays up until
                // getProfiles returns.
                scope1.launch {
                    subscriberViewModel.getProfiles()
                    showEditProfileSheet.value = false
                    showAddProfileSheet.value = false
                }
            },
            {},
            null,
            updatedProfile.value
        )
    } else if (showAddProfileSheet.value) {
        EditProfileBottomSheet(
            {
                scope1.launch {
                    subscriberViewModel.getProfiles()
                    showAddProfileSheet.value = false
                }
            },
            {},
            null
        )
    }

    if (showOffline.value && !shouldHideNavigation) {
        OfflineScreen(onTryAgain = {
            navController.navigate("home")
            showOffline.value = false
        }, onExitClicked = {
            if (isOnline(context)) {
                // Exit hides the offline screen only once the device is online again. Try again
                // navigates home without checking.
                showOffline.value = false
            }
        })
    }
}
