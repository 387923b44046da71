/*
 * Hosts the Compose home screen and turns launch-intent data and in-app message clicks into
 * navigation. Both sources write one state flow. Inside setContent the flow is collected, and a
 * LaunchedEffect keyed on its value hands each new link to onCreateDeepLinkEffect, which drives
 * the nav controller created in that same composition. Leaving the app while a "player/" route is
 * showing enters picture-in-picture. The click listener added in onCreate is removed in onDestroy.
 */
package com.android

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Rational
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.android.socialsignin.FacebookLoginHandler
import com.android.ui.theme.black
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.inAppMessaging
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity2 : Hilt_MainActivity2() {

    lateinit var navController: NavHostController
    var userType = ""

    lateinit var fbHandler: FacebookLoginHandler
    private val deepLinkFlow = MutableStateFlow<String?>(null)
    /**
     * An action without a URL stores an empty string, which onCreateDeepLinkEffect ignores. A
     * state flow keeps only distinct values, so clicking the same URL twice does not navigate
     * again.
     */
    private val inAppClickListener = FirebaseInAppMessagingClickListener { message, action ->
        deepLinkFlow.value = action.actionUrl ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fbHandler = FacebookLoginHandler(this)
        window.statusBarColor = black.toArgb()
        // A missing extra becomes an empty string, so userType is never null.
        userType = intent.getStringExtra("USER_TYPE") ?: ""
        // Null when the launch intent carries no data URI, in which case the effect does nothing.
        deepLinkFlow.value = this.intent?.data?.toString()
        Firebase.inAppMessaging.setMessagesSuppressed(false)
        FirebaseInAppMessaging.getInstance().addClickListener(inAppClickListener)

        // Log the loaded event
        Firebase.analytics.logEvent("home_page_loaded", null)

        setContent {
            // navController is only assigned here, during the first composition. That is why
            // onUserLeaveHint checks isInitialized before reading it.
            navController = rememberNavController()
            // Observe the deepLink state
            val deepLink by deepLinkFlow.collectAsState()
            // Runs after composition, so navController is already set. A new link value cancels
            // the previous run and starts a fresh one.
            LaunchedEffect(deepLink) {
                onCreateDeepLinkEffect(deepLink, this@MainActivity2)
            }
            VLiveHome(userType, navController)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        if (::navController.isInitialized) {
            // Ensure that the NavHostController is initialized
            val currentRoute = navController.currentDestination?.route
            // "player/42" and "Player/42" both match because ignoreCase is true. A null route
            // compares as not true, so no PiP.
            if (currentRoute?.startsWith("player/", ignoreCase = true) == true) {
                // Only enter PiP mode if on the player screen
                enterPipMode(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the Facebook callback manager so a login started through
        // fbHandler can complete.
        fbHandler.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the listener does not keep writing to this activity's
        // flow after it is gone.
        FirebaseInAppMessaging.getInstance().removeClickListener(inAppClickListener)
        super.onDestroy()
    }
}

/**
 * Opens the link in the app's graph: "exampleapp://<route>" navigates to that route, any other
 * URI goes to the graph's own deep links. No link (null or empty) leaves navigation alone.
 */
suspend fun onCreateDeepLinkEffect(deepLink: String?, activity: MainActivity2) {
    if (deepLink.isNullOrEmpty()) return
    try {
        if (deepLink.startsWith("exampleapp://")) {
            activity.navController.navigate(deepLink.removePrefix("exampleapp://"))
        } else {
            activity.navController.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
        }
    } catch (e: Exception) {
        // A link that matches no destination is only logged.
        Log.e("DeepLink", "Error processing deep link", e)
    }
}

/**
 * Shrinks the activity into a 16:9 picture-in-picture window (the player keeps playing there).
 */
fun enterPipMode(activity: Activity) {
    // PictureInPictureParams exists only from API 26. Older devices use the no-argument call,
    // which sets no aspect ratio.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        activity.enterPictureInPictureMode(
            PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()
        )
    } else {
        activity.enterPictureInPictureMode()
    }
}
