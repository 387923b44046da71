/*
 * Fills the navigation drawer by wiring DrawerScreenLayout's five callbacks to navigation and to
 * Boolean states held by the caller. Each callback closes the drawer by setting isDrawerOpen false
 * before it navigates or sets a sheet or login flag. Menu items do this only when
 * checkNetworkStatus passes. This code shows no sheets or dialogs itself; it only sets showLogin,
 * showLanguageSheet, showLogoutSheet or isProfileSheetVisible, which the caller owns and observes.
 */
package com.android

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.android.ui.views.DrawerScreenLayout
import com.api.model.NetworkStatus

/**
 * Declared on ColumnScope, so it can only be called from inside a Column's content.
 */
@Composable
fun ColumnScope.VLiveHomeDrawerContent(
    // ── Navigation ──────────────────────────────────────────────
    navController: NavHostController,
    // ── Network ─────────────────────────────────────────────────
    networkStatus: State<NetworkStatus>,
    context: Context,
    // ── Drawer visibility ────────────────────────────────────────
    isDrawerOpen: MutableState<Boolean>,
    showLogin: MutableState<Boolean>,
    // ── Sheet toggles ────────────────────────────────────────────
    showLanguageSheet: MutableState<Boolean>,
    showLogoutSheet: MutableState<Boolean>,
    isProfileSheetVisible: MutableState<Boolean>,
) {
    // ── Inline lambdas ───────────────────────────────────────────

    // Subscription button
    val onSubscriptionClick: () -> Unit = {
        isDrawerOpen.value = false
        navController.navigate(Route.Subscription.create(""))
    }

    // Login button
    val onLoginClick: () -> Unit = {
        isDrawerOpen.value = false
        showLogin.value = true
    }

    // Menu item taps (logout, help, about, language, etc.)
    val onMenuItemSelected: (String) -> Unit = { route ->
        if (checkNetworkStatus(networkStatus.value, context)) {
            // When the network check fails, the drawer stays open and the tap does nothing.
            isDrawerOpen.value = false
            // Routes are matched without regard to case, so "Help" and "HELP" both navigate to
            // Help. A route that matches no branch still closes the drawer but does nothing else.
            when {
                // Logout raises the confirmation sheet flag instead of navigating.
                route.equals("logout", ignoreCase = true) ->
                    showLogoutSheet.value = true
                route.equals("tv-pairing-code", ignoreCase = true) ->
                    navController.navigate(Route.PairDevice.create(""))
                // "my-plans" leads to the same Subscription route, with an empty argument, as the
                // subscription button.
                route.equals("my-plans", ignoreCase = true) ->
                    navController.navigate(Route.Subscription.create(""))
                route.equals("help", ignoreCase = true) ->
                    navController.navigate(Route.Help.create())
                route.equals("about", ignoreCase = true) ->
                    navController.navigate(Route.About.create())
                // Language is picked in a sheet, so no navigation happens here.
                route.equals("language", ignoreCase = true) ->
                    showLanguageSheet.value = true
                route.equals("app-settings", ignoreCase = true) ->
                    navController.navigate(Route.AppSettings.create())
                route.equals("support-tickets", ignoreCase = true) ->
                    navController.navigate(Route.Tickets.create())
            }
        }
    }

    // Profile item
    val onProfileClick: () -> Unit = {
        isDrawerOpen.value = false
        isProfileSheetVisible.value = true
    }

    // Notifications item — navigates to notification screen
    val onNotificationsClick: () -> Unit = {
        isDrawerOpen.value = false
        navController.navigate(Route.Notification.create())
    }

    // ── Drawer content layout ────────────────────────────────────
    DrawerScreenLayout(
        subscription = onSubscriptionClick,
        login = onLoginClick,
        onClick = onMenuItemSelected,
        profile = onProfileClick,
        notifications = onNotificationsClick,
    )
}
