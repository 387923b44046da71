package com.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

/** The main shell from the app's start: links, tabs, drawer, back and exit, offline, language, profiles, logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class MainShellTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private lateinit var main: ActivityScenario<MainActivity2>

    /** The app's start (the launcher intent, with [link] as its data) through onboarding to the main shell. */
    private fun start(link: String? = null) {
        val intent = run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!
        link?.let { intent.data = Uri.parse(it) }
        ActivityScenario.launch<SplashActivity>(intent)
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        main = run.next(MainActivity2::class.java)
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun route(): String? {
        var r: String? = null
        main.onActivity { r = it.navController.currentBackStackEntry?.destination?.route }
        return r
    }

    private fun until(what: String, done: () -> Boolean) = run.until(what, done = done)

    private fun waitRoute(prefix: String) = until("route $prefix") { route()?.startsWith(prefix) == true }
    private fun waitText(text: String) = until("\"$text\" on screen") { shown(text) }

    private fun back() = main.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The bottom bar's "More" opens the drawer. */
    private fun openDrawer() {
        compose.onNodeWithText("More").performClick()
        waitText("Notifications")
    }

    /** The last node [m] matches, scrolled into view where it sits in a scrolling parent. */
    private fun tap(m: SemanticsMatcher) = compose.onAllNodes(m).let { it[it.fetchSemanticsNodes().size - 1] }.apply {
        runCatching { performScrollTo() }
    }.performClick()

    /** A profile tile: its picture, just above the name. */
    private fun tapProfile(name: String) = compose.onNodeWithText(name).performTouchInput { click(Offset(centerX, -30f)) }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(text)

    /** The stand-in's session of the app's login, if any. */
    private fun session() = run.server.state.sessions.values.singleOrNull()

    @Test
    fun linkTabsDrawerBackAndExit() {
        start("exampleapp://help")
        waitRoute("help")
        back()
        waitRoute("home")

        compose.onNodeWithText("Downloads").performClick()
        waitRoute("downloads")
        openDrawer()
        compose.onNodeWithText("Help").performClick()
        waitRoute("help")
        back()
        waitRoute("downloads")
        back()
        waitRoute("home")

        // On the home route Back first closes an open drawer, then asks before leaving.
        openDrawer()
        back()
        until("the drawer to close") { !shown("Notifications") }
        assertFalse(shown("Are you sure you want to exit?"))
        back()
        waitText("Are you sure you want to exit?")
        compose.onNodeWithText("Exit").performClick()
        until("the activity to finish") { var f = false; main.onActivity { f = it.isFinishing }; f }
    }

    @Test
    fun offlineScreenTryAgainAndLanguage() {
        start()
        waitRoute("home")
        val cm = run.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        // When a network goes away the app probes a web host: that probe fails here.
        System.setProperty("https.proxyHost", "127.0.0.1"); System.setProperty("https.proxyPort", "9")
        try {
            shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
            waitText("You seem to be offline")
        } finally {
            System.clearProperty("https.proxyHost"); System.clearProperty("https.proxyPort")
        }
        compose.onNodeWithText("Try again").performClick()
        until("the offline screen to go") { !shown("You seem to be offline") }
        waitRoute("home")
        // Still offline: a menu tap only says so, the drawer stays shut.
        compose.onNodeWithText("More").performClick()
        run.idle(1_000)
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast())
        assertFalse(shown("Notifications"))

        // Back online, the language sheet switches the app to Nepali and restarts it.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        openDrawer()
        compose.onNodeWithText("Language").performScrollTo().performClick()
        waitText("Change display language")
        compose.onNodeWithText("नेपाली").performClick()
        compose.onNodeWithText("Update").performClick()
        run.next(SplashActivity::class.java)
        main = run.next(MainActivity2::class.java)
        waitText("डाउनलोड")
    }

    @Test
    fun loginSwitchProfileWithPinAndLogout() {
        start()
        openDrawer()
        compose.onNodeWithText("Login").performClick()
        waitText("Existing User")
        compose.onNodeWithText("Existing User").performClick()
        waitText("Enter password")
        type("Email id", "asha@example.com")
        type("Enter password", "asha-pass-1")
        tap(hasClickAction() and hasAnySibling(hasText("I'm not a robot")))
        until("the captcha token") { compose.onAllNodes(hasContentDescription("Verified")).fetchSemanticsNodes().isNotEmpty() }
        tap(hasText("Login") and hasClickAction())
        waitText("Asha")
        tapProfile("Asha")
        waitRoute("home")

        // The drawer's profile grid: the main profile may add one; the kids profile asks for its PIN.
        openDrawer()
        compose.onNodeWithText("Switch profile").performClick()
        waitText("Add profile")
        tapProfile("Add profile")
        waitText("Name")
        type("Name", "Guest")
        // A birth date picked where the clock is behind UTC is sent as the day picked.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        tap(hasText("Select date of birth"))
        tap(hasContentDescription("Switch to text input mode"))
        type("Date", "04121990")
        tap(hasText("Save") and hasClickAction())
        waitText("1990-04-12")
        tap(hasText("Save") and hasClickAction())
        until("the new profile") { run.server.state.user("S1001")!!.profiles.any { it.profilename == "Guest" } }
        TimeZone.setDefault(zone)
        assertEquals("1990-04-12", run.server.state.user("S1001")!!.profiles.single { it.profilename == "Guest" }.dob)
        until("the sheet to close") { !shown("Save") }
        until("the profiles fetched again") { run.server.log.count { it == "GET /prodv3/subscriberv2/v1/profile" } == 2 }
        // Editing another profile renames that one only: the drawer still shows the current profile.
        openDrawer()
        compose.onNodeWithText("Switch profile").performClick()
        waitText("Guest")
        compose.onNodeWithText("Guest").performTouchInput { longClick(Offset(centerX, -30f)) }
        waitText("Edit profile")
        compose.onNode(hasSetTextAction() and hasText("Guest")).performTextReplacement("Senior")
        tap(hasText("Save") and hasClickAction())
        until("the profile renamed") { run.server.state.user("S1001")!!.profiles.any { it.profilename == "Senior" } }
        until("the sheet to close") { !shown("Save") }
        openDrawer()
        waitText("Asha")
        assertFalse(shown("Senior"))
        compose.onNodeWithText("Switch profile").performClick()
        waitText("Senior")
        tapProfile("Kids")
        waitText("Enter PIN")
        compose.onNode(hasSetTextAction()).performTextInput("9999")
        tap(hasText("Login") and hasClickAction())
        waitText("Incorrect PIN")
        assertEquals("S1001", session()?.profileId)

        compose.onNode(hasSetTextAction()).performTextReplacement("1234")
        tap(hasText("Login") and hasClickAction())
        until("the switch") { !shown("Enter PIN") }
        assertEquals("S1001-P2", session()?.profileId)
        openDrawer()
        waitText("Kids")
        assertFalse(shown("Asha"))
        // A kids profile is offered no new profile.
        compose.onNodeWithText("Switch profile").performClick()
        waitText("Senior")
        assertFalse(shown("Add profile"))
        tap(hasContentDescription("Close sheet"))
        waitText("Log out")

        // Logout through the drawer's sheet, back to the guest home.
        tap(hasText("Log out"))
        waitText("Are you sure you want to log out?")
        compose.onNodeWithText("Logout").performClick()
        waitRoute("home")
        openDrawer()
        waitText("Login")
        assertNull(session())
    }
}
