package com.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class MainShellTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private lateinit var main: ActivityScenario<MainActivity2>

    /** The app's start (launcher intent, optionally with a link) through onboarding to the main shell. */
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

    private fun waitRoute(prefix: String) = dumpOnFail { run.until("route $prefix (now ${route()})") { route()?.startsWith(prefix) == true } }

    private fun back() = main.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun openDrawer() {
        compose.onNodeWithText("More").performClick()
        run.until("the drawer") { shown("Notifications") }
    }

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

        back()
        run.until("the exit sheet") { shown("Are yyou sure you want to exit") }
        compose.onNodeWithText("Exit").performClick()
        run.until("the activity to finish") { var f = false; main.onActivity { f = it.isFinishing }; f }
    }

    @Test
    fun offlineScreenTryAgainAndLanguage() {
        start()
        waitRoute("home")
        // The app probes a web host when a network goes away: make that probe fail here.
        System.setProperty("https.proxyHost", "127.0.0.1"); System.setProperty("https.proxyPort", "9")
        val cm = run.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        try {
            shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
            run.until("the offline screen") { shown("You seem to be offline") }
        } finally {
            System.clearProperty("https.proxyHost"); System.clearProperty("https.proxyPort")
        }
        compose.onNodeWithText("Try again").performClick()
        run.until("the offline screen to go") { !shown("You seem to be offline") }
        waitRoute("home")
        // Still offline: a menu tap only tells so, the drawer stays shut.
        compose.onNodeWithText("More").performClick()
        run.idle(1_000)
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast())
        assertTrue(!shown("Notifications"))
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

    private fun waitText(text: String) = dumpOnFail { run.until("\"$text\" on screen") { shown(text) } }

    private fun dumpOnFail(wait: () -> Unit) = try {
        wait()
    } catch (e: IllegalStateException) {
        println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().size)
        compose.onAllNodes(androidx.compose.ui.test.isRoot()).apply {
            for (i in 0 until fetchSemanticsNodes().size) println(get(i).printToString())
        }
        throw e
    }

    /** The last node [m] matches, scrolled into view where it sits in a scrolling parent. */
    private fun tap(m: SemanticsMatcher) = compose.onAllNodes(m).let { it[it.fetchSemanticsNodes().size - 1] }.apply {
        runCatching { performScrollTo() }
    }.performClick()

    /** A profile tile: its picture, just above the name. */
    private fun tapProfile(name: String) = compose.onNodeWithText(name).performTouchInput { click(Offset(centerX, -30f)) }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(text)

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
        run.until("the captcha token") { compose.onAllNodes(hasContentDescription("Verified")).fetchSemanticsNodes().isNotEmpty() }
        tap(hasText("Login") and hasClickAction())
        waitText("Asha")
        tapProfile("Asha")
        waitRoute("home")

        openDrawer()
        waitText("Switch profile")
        compose.onNodeWithText("Switch profile").performClick()
        waitText("Kids")
        tapProfile("Kids")
        waitText("Enter PIN")
        compose.onNode(hasSetTextAction()).performTextInput("9999")
        tap(hasText("Login") and hasClickAction())
        waitText("Incorrect PIN")
        assertEquals("S1001", session()?.profileId)

        compose.onNode(hasSetTextAction()).performTextReplacement("1234")
        tap(hasText("Login") and hasClickAction())
        run.until("the switch") { !shown("Enter PIN") }
        println("LOG " + run.server.log + " " + run.server.state.sessions.values.map { it.sid + ":" + it.profileId })
        assertEquals("S1001-P2", session()?.profileId)
        openDrawer()
        waitText("Kids")

        tap(hasText("Log out"))
        waitText("Are yyou sure want to logout")
        compose.onNodeWithText("Logout").performClick()
        waitRoute("home")
        openDrawer()
        waitText("Login")
        assertEquals(null, session())
    }

    /** The stand-in's session of the app (the one its last request carried). */
    private fun session() = run.server.state.sessions.values.lastOrNull()
}
