package com.android

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast
import com.api.model.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Top-level helpers for the home screen: small state readers and writers,
// the handlers run by its dialogs and menus, and a network status check.

private fun readFlag3(state: MutableState<Boolean>): Boolean = state.value
fun writeFlag4(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlag6(state: MutableState<Boolean>): Boolean = state.value
fun writeFlag7(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun writeFlag10(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlag9(state: MutableState<Boolean>): Boolean = state.value
private fun readFlag12(state: MutableState<Boolean>): Boolean = state.value
private fun writeFlag13(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlag15(state: MutableState<Boolean>): Boolean = state.value
fun writeFlag16(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun readFlag21(state: MutableState<Boolean>): Boolean = state.value
fun writeFlag22(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * A context that is not an Activity only hides the dialog; nothing is finished.
 */
private fun hideAndFinish(context: Context, showExitDialog: MutableState<Boolean>) {
    writeFlag7(showExitDialog, false)
    (context as? Activity)?.finish()
}

/**
 * The dialog closes first; navigation to Home happens only through the callback given to
 * logoutUser.
 */
private fun logoutAndNavigateHome(
    subscriberViewModel: SubscriberViewModel,
    showLogoutDialog: MutableState<Boolean>,
    navigator: NavHostController,
    profilePhotoUrl: String,
) {
    writeFlag10(showLogoutDialog, false)
    subscriberViewModel.logoutUser {
        navigator.navigate(Route.Home.create(profilePhotoUrl))
    }
}

/**
 * The flags are cleared as soon as the coroutine is launched, not when refreshSubscriber returns,
 * so isRefreshing goes false before the refresh finishes.
 */
private fun launchRefresh(scope: CoroutineScope, isRefreshing: MutableState<Boolean>, menuExpanded: MutableState<Boolean>, subscriberViewModel: SubscriberViewModel) {
    scope.launch {
        refreshSubscriber(subscriberViewModel)
    };isRefreshing.value=false;menuExpanded.value=false
}


/**
 * The menu closes without waiting for resetSubscriber to run.
 */
private fun launchAndReset(scope: CoroutineScope, menuExpanded: MutableState<Boolean>, subscriberViewModel: SubscriberViewModel) {
    scope.launch { resetSubscriber(subscriberViewModel) }
    menuExpanded.value = false
}

private fun hideAndOpenDownloads(navigator: NavHostController, showOptionsSheet: MutableState<Boolean>) {
    writeFlag13(showOptionsSheet, false)
    navigator.navigate(Route.Downloads.create())
}

/**
 * Only NetworkStatus.Lost shows the toast and returns false; every other status counts as
 * connected.
 */
fun checkNetworkStatus(networkStatus: NetworkStatus, context: Context) : Boolean {
    if (networkStatus == NetworkStatus.Lost) {
        val msg = context.getString(R.string.please_check_your_internet_connection_and_try_again)
        context.toast(msg);return false
    }else{ return true}
}
