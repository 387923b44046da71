/*
 * Drives the app from launch to its payment page, then through two checkout paths, checking both
 * the screens and what the test server records. Each test begins with startAtThePaymentPage, which
 * skips onboarding, subscribes as a guest to reach the login, signs in through the captcha tick
 * and a profile tile, and reopens the plans so Subscribe now reaches the payment page. One test
 * tries a refused coupon and an accepted one, then follows the web checkout inside a dialog's
 * WebView and fakes its success redirect. The other launches the SDK's activities by hand from the
 * intents the app starts, then hands the SDK's result back to the main activity. Both end with the
 * latest payment marked FAILED.
 */
package com.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaLoginActivity
import com.dalbetra.esewapaymentsdk.ui.screens.ESewaPaymentConfirmActivity
import com.dalbetra.esewapaymentsdk.ui.screens.EsewaPaymentActivity
import com.dalbetra.esewapaymentsdk.ui.views.CustomEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.dalbetra.esewapaymentsdk.R as SdkR

/** Plans, the payment page, the payment SDK's screens and the GetPay checkout, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PlansAndPaymentTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    /**
     * The cast gives access to prefManager; it throws if the rule's application is of another
     * class.
     */
    private val app get() = run.app as MainApplication
    private lateinit var main: ActivityScenario<MainActivity2>

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun showsExactly(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Every wait in this class passes 20_000 as run.until's second argument, where MainShellTest
     * leaves that argument at its default.
     */
    private fun until(what: String, done: () -> Boolean) = run.until(what, 20_000, done)

    /** Clicks a control by its text (on this small screen the bottom bar may cover it, so not by touch). */
    private fun tap(text: String, substring: Boolean = false) =
        compose.onNodeWithText(text, substring).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /** The next activity of [type] that the app started (others are passed over). */
    private fun started(type: Class<*>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes one intent per call and gives null when none is queued. The
        // elvis keeps the last intent taken, so an empty poll does not lose it. Intents for other
        // activities are taken off the queue and dropped on the way.
        until("${type.simpleName} to start") { intent = shadowOf(run.app).nextStartedActivity ?: intent; intent?.component?.className == type.name }
        return intent!!
    }

    private fun openPlans() {
        // This takes the first node described "More", so a second match does not fail the lookup
        // as onNode would.
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        until("drawer") { shows("Notifications") }
        compose.onNodeWithText("Subscribe now").performClick()
        // Waiting for the plan's description as well as its name means the plans fetched from the
        // server are on screen, not just the page itself.
        until("the stand-in's plans") { shows("Monthly") && shows("All channels and films for a month") }
    }

    /** From the start: the plans page from the drawer; Subscribe as a guest asks for login; logged in, it opens the payment page. */
    private fun startAtThePaymentPage() {
        // Set before launch, this makes the app skip onboarding, so run.next goes straight to
        // MainActivity2.
        app.prefManager.setOnboardingShown(true)
        run.launch()
        main = run.next(MainActivity2::class.java)
        until("home") { compose.onAllNodesWithContentDescription("More").fetchSemanticsNodes().isNotEmpty() }
        openPlans()
        assertTrue(run.server.log.any { it == "GET /prodv3/subscriberv2/v1/plan" })
        // As a guest, Subscribe now leads to the login choice instead of the payment page.
        tap("Subscribe now")
        until("the login choice") { shows("Existing User") }
        compose.onNodeWithText("Existing User").performClick()
        until("login screen") { shows("Forgot password") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("bikash@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("bikash-pass-2")
        // This clicks the last clickable node beside the captcha label, then waits for the
        // "Verified" tick that follows it.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("I'm not a robot"))).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        until("captcha token") { compose.onAllNodes(hasContentDescription("Verified")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        until("the profiles offered") { shows("Bikash Thapa") }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Bikash Thapa")))[0].performClick()
        until("logged in") { !shows("Forgot password") }
        // The plans are opened again after login, so that Subscribe now leads to the payment page
        // this time.
        openPlans()
        tap("Subscribe now")
        until("payment page") { shows("Select a payment method") && shows("esewa") && shows("getpay") && shows("Payment NPR 499") }
    }

    /**
     * This is the server's most recent payment; last() throws if none has been recorded.
     */
    private fun pendingPayment() = run.server.state.payments.last()

    @Test
    fun couponsThenGetPayCheckoutEndUnpaid() {
        startAtThePaymentPage()
        // A coupon the stand-in refuses shows its reason; a good one gives its discount until removed.
        compose.onNode(hasSetTextAction()).performTextInput("OLD2020")
        tap("Apply")
        until("the refusal") { shows("This coupon has expired") }
        compose.onNodeWithText("Ok").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("SAVE10")
        tap("Apply")
        // An exact match is needed here because a substring "NPR 49" would also match "NPR 499".
        until("the discount") { shows("Remove") && showsExactly("NPR 49") }
        tap("Remove")
        until("the coupon removed") { !shows("Remove") && !showsExactly("NPR 49") }

        // GetPay's page in a WebView, at the URL the server gave; its success URL hands on to the status call.
        tap("getpay")
        tap("Payment NPR", substring = true)
        lateinit var web: WebView
        // The loop searches the latest dialog's view tree for a WebView and assigns web only once
        // one is found.
        until("the checkout page") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { findWebView(it) }?.also { web = it } != null }
        val ref = pendingPayment().referenceid
        assertEquals("${run.server.url}payment/page/$ref", shadowOf(web).lastLoadedUrl)
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "${run.server.url}payment/success/$ref?token=t1"))
        until("the unpaid status") { shows("The payment was not completed") }
        assertTrue(run.server.log.contains("POST /prodv3/callback/v1/getpay"))
        assertEquals("FAILED", pendingPayment().status)
    }

    @Test
    fun esewaRunsThroughTheSdkScreensAndEndsUnpaid() {
        startAtThePaymentPage()
        tap("Payment NPR", substring = true)
        val sdkIntent = started(EsewaPaymentActivity::class.java)
        // Robolectric records started activities without running them, so each SDK screen is
        // launched here from the intent the previous one started.
        ActivityScenario.launch<EsewaPaymentActivity>(sdkIntent)

        // The merchant check passed: the login screen. A wrong password is cleared; the right one goes on.
        lateinit var login: ESewaLoginActivity
        ActivityScenario.launch<ESewaLoginActivity>(started(ESewaLoginActivity::class.java)).onActivity { login = it }
        val password = login.requireViewById<CustomEditText>(SdkR.id.editTextPassword)
        login.requireViewById<CustomEditText>(SdkR.id.editTextMobileNo).setText("9800000001")
        password.setText("9999")
        login.requireViewById<View>(SdkR.id.buttonSignIn).performClick()
        // A refused password leaves the field empty, which shows the first sign-in attempt failed.
        until("the wrong password cleared") { password.text.isNullOrEmpty() }
        password.setText("1234")
        login.requireViewById<View>(SdkR.id.buttonSignIn).performClick()

        // The confirmation shows what is paid; a wrong code is refused there, the code sent is taken.
        lateinit var confirm: ESewaPaymentConfirmActivity
        ActivityScenario.launch<ESewaPaymentConfirmActivity>(started(ESewaPaymentConfirmActivity::class.java)).onActivity { confirm = it }
        assertEquals(listOf("Monthly", "499.0", "Wallet User"),
            listOf(SdkR.id.tvProductName, SdkR.id.tvAmount, SdkR.id.tvUsername).map { confirm.requireViewById<TextView>(it).text.toString() })
        val boxes = listOf(SdkR.id.firstET, SdkR.id.secondET, SdkR.id.thirdET, SdkR.id.forthET, SdkR.id.fifthET, SdkR.id.sixthET)
            .map { confirm.requireViewById<CustomEditText>(it) }
        val otp = run.server.state.lastOtp("9800000001")!!
        boxes.forEach { it.setText("0") }
        // If the real code is all zeros, the first box becomes "1", so the entered code is still
        // wrong, for example "100000" for "000000".
        if (otp == "000000") boxes[0].setText("1")
        confirm.requireViewById<View>(SdkR.id.btnPay).performClick()
        until("the code refused") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "The code is not valid" }
        ShadowDialog.getLatestDialog().dismiss()
        // Each box gets one character of the code; this needs the code to have at least six
        // characters.
        boxes.forEachIndexed { i, box -> box.setText(otp[i].toString()) }
        confirm.requireViewById<View>(SdkR.id.btnPay).performClick()
        until("the SDK's end") { confirm.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)

        // The app is handed the SDK's result and asks its server, which finds the payment unpaid.
        main.onActivity { shadowOf(it).receiveResult(sdkIntent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent) }
        until("the unpaid status") { shows("The payment was not completed") }
        // The expected order is: two logins (wrong password, then right), two payment calls
        // (refused code, then accepted), then the app's callback. Only the SDK and callback
        // entries are kept.
        assertEquals(listOf("POST /sdk/v1/merchant/info", "POST /sdk/v1/login", "POST /sdk/v1/login", "POST /sdk/v1/payment", "POST /sdk/v1/payment", "POST /prodv3/callback/v1/esewa"),
            run.server.log.filter { it.contains("/sdk/") || it.contains("/callback/") })
        assertEquals("FAILED", pendingPayment().status)
    }

    /**
     * The search is depth-first and returns the first WebView found, or null if there is none.
     */
    private fun findWebView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }
}
