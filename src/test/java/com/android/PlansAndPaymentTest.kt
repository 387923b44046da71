package com.android

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity
import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText
import org.robolectric.Shadows.shadowOf
import com.dalbetra.esewapaymentsdk.R as SdkR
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

    /** The next activity of [type] that the app started (others are passed over). */
    private fun started(type: Class<*>): Intent {
        var intent: Intent? = null
        until("${type.simpleName} to start") { intent = shadowOf(run.app).nextStartedActivity ?: intent; intent?.component?.className == type.name }
        return intent!!
    }

    /** Clicks a control of the screen by its text (under the bottom bar on this small screen, so not by touch). */
    private fun tap(text: String) = compose.onNodeWithText(text, substring = true).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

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
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("bikash@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("bikash-pass-2")
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("I'm not a robot"))).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        until("captcha token") { compose.onAllNodes(hasContentDescription("Verified")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        until("the profiles offered") { shows("Profiles") && shows("Bikash Thapa") }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Bikash Thapa")))[0].performClick()
        until("logged in") { !shows("Forgot password") }
        openPlans()
        compose.onNodeWithText("Subscribe now").performScrollTo().performClick()
        until("payment page") { shows("Select a payment method") && shows("esewa") }
        tap("Payment NPR")
        val sdkIntent = started(EsewaPaymentActivity::class.java)
        ActivityScenario.launch<EsewaPaymentActivity>(sdkIntent)
        ActivityScenario.launch<ESewaLoginActivity>(started(ESewaLoginActivity::class.java)).onActivity { a ->
            a.requireViewById<CustomEditText>(SdkR.id.editTextMobileNo).setText("9800000001")
            a.requireViewById<CustomEditText>(SdkR.id.editTextPassword).setText("1234")
            a.requireViewById<View>(SdkR.id.buttonSignIn).performClick()
        }
        lateinit var confirm: ESewaPaymentConfirmActivity
        ActivityScenario.launch<ESewaPaymentConfirmActivity>(started(ESewaPaymentConfirmActivity::class.java)).onActivity { confirm = it }
        println("CONFIRM " + confirm.requireViewById<TextView>(SdkR.id.tvProductName).text + " " + confirm.requireViewById<TextView>(SdkR.id.tvAmount).text + " " + confirm.requireViewById<TextView>(SdkR.id.tvUsername).text)
        val otp = run.server.state.lastOtp("9800000001")!!
        listOf(SdkR.id.firstET, SdkR.id.secondET, SdkR.id.thirdET, SdkR.id.forthET, SdkR.id.fifthET, SdkR.id.sixthET)
            .forEachIndexed { i, id -> confirm.requireViewById<CustomEditText>(id).setText(otp[i].toString()) }
        confirm.requireViewById<View>(SdkR.id.btnPay).performClick()
        until("the SDK's end") { confirm.isFinishing }
        println("RESULT " + shadowOf(confirm).resultCode + " " + shadowOf(confirm).resultIntent?.extras)
        main.onActivity { shadowOf(it).receiveResult(sdkIntent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent) }
        settle(3000)
        dump("after sdk")
        println("LOG " + run.server.log)
    }
}
