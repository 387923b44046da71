package com.android

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class AccountTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose

    /** run.until, printing the screen's semantics when it times out. */
    private fun until(what: String, done: () -> Boolean) = try {
        run.until(what, done = done)
    } catch (e: IllegalStateException) {
        println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        throw e
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** From the app's start to the login screen: onboarding, the drawer's Login, "Existing User". */
    private fun openLogin() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        run.next(MainActivity2::class.java)
        until("home") { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("More")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        until("drawer") { seen("Login") }
        compose.onAllNodesWithText("Login")[0].performClick()
        until("user sheet") { seen("Existing User") }
        compose.onNodeWithText("Existing User").performClick()
        until("login screen") { seen("Forgot password") }
    }

    /** The drawer's "App settings" (the settings screen). */
    private fun openSettings() {
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        until("drawer after login") { seen("App settings") }
        compose.onNodeWithText("App settings").performClick()
        until("settings") { seen("APP SETTINGS") }
    }

    private fun logIn(user: String, password: String) {
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(user)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
    }

    @Test
    fun logInWithPasswordShowsTheProfiles() {
        openLogin()
        logIn("asha@example.com", "asha-pass-1")
        until("logged in") { !seen("Forgot password") }
        openSettings()
        until("the profiles") { seen("Kids") && seen("asha@example.com") }
        println(run.server.log)
    }
}
