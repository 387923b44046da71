package com.android

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.android.viewmodel.SubscriberViewModel
import com.api.model.LookUpType
import com.api.network.ApiError
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlansAndPaymentTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private val app get() = run.app as MainApplication
    private lateinit var main: ActivityScenario<MainActivity2>

    /** Waits for [done]; on a time-out shows what was on screen. */
    private fun until(what: String, done: () -> Boolean) = try { run.until(what, 20_000, done) } catch (e: IllegalStateException) { dump(what); throw e }
    private fun settle(ms: Long) = try { run.until("settle", ms) { false } } catch (e: IllegalStateException) {}
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun dump(what: String) = println("TREE $what:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))

    private fun openPlans() {
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        run.until("drawer") { shows("Notifications") }
        compose.onNodeWithText("Subscribe now").performScrollTo().performClick()
        run.until("plans") { shows("Monthly") }
    }

    /** Starts the app (onboarding already seen) on its main screen; returns the screen's account view model. */
    private fun startApp(): SubscriberViewModel {
        app.prefManager.setOnboardingShown(true)
        run.launch()
        lateinit var vm: SubscriberViewModel
        main = run.next(MainActivity2::class.java)
        main.onActivity { vm = ViewModelProvider(it)[SubscriberViewModel::class.java] }
        run.until("home") { shows("Downloads") }
        return vm
    }

    private fun login(vm: SubscriberViewModel, email: String, password: String) {
        var done = false
        var error: ApiError? = null
        vm.loginUser(email, null, password, null, null, LookUpType.EMAIL, { _, _ -> done = true }, { error = it })
        run.until("login") { done || error != null }
        assertNull("login failed: ${error?.reason}", error)
    }

    @Test
    fun plansOpenFromTheDrawerAndSubscribingAsAGuestAsksForLogin() {
        startApp()
        openPlans()
        assertTrue(run.server.log.any { it.startsWith("GET") && it.endsWith("/subscriberv2/v1/plan") })
        compose.onNodeWithText("Subscribe now").performScrollTo().performClick()
        until("the login choice") { shows("Existing User") }
    }

    @Test
    fun explore() {
        startApp()
        openPlans()
        compose.onNodeWithText("Subscribe now").performScrollTo().performClick()
        until("the login choice") { shows("Existing User") }
        compose.onNodeWithText("Existing User").performClick()
        until("login screen") { shows("Forgot password") }
        compose.onNode(hasSetTextAction() and hasText("Email id", substring = true)).performTextInput("bikash@example.com")
        compose.onNode(hasSetTextAction() and hasText("Enter password", substring = true)).performTextInput("bikash-pass-2")
        compose.onAllNodes(hasText("Login")).let { it[it.fetchSemanticsNodes().size - 1] }.performScrollTo().performClick()
        until("logged in") { !shows("Forgot password") }
        settle(2000)
        dump("after login")
        openPlans()
        compose.onNodeWithText("Subscribe now").performScrollTo().performClick()
        settle(3000)
        dump("after subscribe")
        println("LOG " + run.server.log)
        main.onActivity { println("ROUTE " + it.navController.currentBackStackEntry?.destination?.route + " loggedin=" + ViewModelProvider(it)[SubscriberViewModel::class.java].userLoginStatus()) }
    }
}
