package com.android

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account jobs from the app's start: login, social sign-in, settings, passwords, account deletion. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class AccountTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private val state get() = run.server.state
    private lateinit var main: ActivityScenario<MainActivity2>

    private fun until(what: String, done: () -> Boolean) = run.until(what, done = done)

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun seen(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun click(m: SemanticsMatcher) = until("$m") { seen(m) }.let { compose.onAllNodes(m).let { it[it.fetchSemanticsNodes().size - 1] }.performClick() }
    /** The node of [m] nearest to the text [label] (rows and tiles without semantics of their own are siblings). */
    private fun near(label: String, m: SemanticsMatcher): SemanticsNodeInteraction {
        val at = compose.onAllNodesWithText(label).fetchSemanticsNodes().last().boundsInRoot.center
        val nodes = compose.onAllNodes(m)
        return nodes[nodes.fetchSemanticsNodes().withIndex().minBy { (it.value.boundsInRoot.center - at).getDistance() }.index]
    }

    /** A profile tile: the clickable picture above the name. */
    private fun clickTile(name: String) = near(name, hasClickAction() and hasAnySibling(hasText(name))).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** From the app's start to the login screen: onboarding, the drawer's Login, "Existing User". */
    private fun openLogin() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        main = run.next(MainActivity2::class.java)
        toLogin()
    }

    /** The drawer's Login, then [user] in the user sheet. */
    private fun toLogin(user: String = "Existing User") {
        openDrawer()
        until("drawer") { seen("Login") }
        compose.onAllNodesWithText("Login")[0].performClick()
        until("user sheet") { seen(user) }
        compose.onNodeWithText(user).performClick()
        until("login screen") { seen("Forgot password") }
    }

    private fun openDrawer() {
        until("home") { seen(hasContentDescription("More")) }
        compose.onAllNodesWithContentDescription("More")[0].performClick()
    }

    private fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)
    private fun pressLogin() = compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()

    /** Ticks "I'm not a robot" and waits for the reCAPTCHA token. */
    private fun verifyCaptcha() {
        if (seen(hasContentDescription("Verified"))) return
        click(hasClickAction() and hasAnySibling(hasText("I'm not a robot")))
        until("captcha token") { seen(hasContentDescription("Verified")) }
    }

    /** The password login, then the profile chosen from the profiles offered after it. */
    private fun logIn(user: String, password: String, profile: String) {
        type(0, user)
        type(1, password)
        verifyCaptcha()
        pressLogin()
        until("the profiles offered") { seen("Profiles") && seen(profile) }
        clickTile(profile)
        until("home, logged in") { !seen("Forgot password") && seen(hasContentDescription("More")) }
    }

    /** The drawer's "App settings" (the settings screen). */
    private fun openSettings() {
        openDrawer()
        until("drawer after login") { seen("App settings") }
        compose.onNodeWithText("App settings").performClick()
        until("settings") { seen("APP SETTINGS") }
    }

    @Test
    fun loginErrorsSocialButtonsSettingsAndPasswordChange() {
        openLogin()
        // The social buttons start the sign-in services' activities; Google's answer logs its account in (made
        // on first use) and the drawer shows it.
        compose.onNodeWithContentDescription("Google").performScrollTo().performClick()
        var google: Intent? = null
        until("Google sign-in") { shadowOf(run.app).nextStartedActivity.also { google = it }?.component?.className?.contains("SignIn") == true }
        compose.onNodeWithContentDescription("Facebook").performScrollTo().performClick()
        until("Facebook login") { shadowOf(run.app).nextStartedActivity?.component?.className?.startsWith("com.facebook") == true }
        // The library's factory of a signed-in account: id, ID token, e-mail, names, photo, expiry, id, scopes.
        val account = GoogleSignInAccount.zab("g1", "google-id-token", "gita@example.com", null, null, null, null, 0L, "g1", emptySet<Scope>())
        main.onActivity { shadowOf(it).receiveResult(google, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account)) }
        until("the profiles offered") { seen("Profiles") && seen("gita") }
        clickTile("gita")
        logOut("gita")
        toLogin()

        // Login errors: no captcha, then empty fields, then a wrong password.
        pressLogin()
        until("captcha error") { seen("Please verify captcha") }
        verifyCaptcha()
        pressLogin()
        until("empty fields error") { seen("Email or mobile number is required") }
        type(0, "asha@example.com")
        type(1, "wrong-pass")
        pressLogin()
        until("wrong password error") { seen("Invalid credentials") }
        compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
        logIn("", "asha-pass-1", "Asha")

        // The settings show the account and its profiles.
        openSettings()
        until("the profiles in settings") { seen("asha@example.com") && seen("Kids") && seen("PROFILES") }
        val wifiOnly = isOn(compose.onNode(isToggleable()))
        compose.onNode(isToggleable()).performClick()
        until("download over Wi-Fi switched") { isOn(compose.onNode(isToggleable())) != wifiOnly }
        near("Medium", hasClickAction()).performClick()
        until("quality sheet") { seen("Update") }
        compose.onNode(hasText("High") and hasClickAction()).performClick()
        click(hasText("Update") and hasClickAction())
        until("quality High") { seen("High") && !seen("Update") }

        // Change the password (empty fields show the code's error), log out, log in with the new one.
        compose.onNodeWithText("CHANGE").performClick()
        until("change password sheet") { seen("Old Password") }
        click(hasText("Change password") and hasClickAction())
        until("empty password error") { seen("Please enter valid password") }
        type(0, "asha-pass-1")
        type(1, "asha-pass-9")
        click(hasText("Change password") and hasClickAction())
        until("password changed") { toast() == "Password changed successfully" }
        assertEquals("asha-pass-9", state.user("S1001")!!.password)
        compose.onNodeWithContentDescription("Back").performClick()
        logOut()
        toLogin()
        logIn("asha@example.com", "asha-pass-9", "Asha")
        // A customer id logs in with its password too.
        logOut()
        toLogin()
        logIn("C1001", "asha-pass-9", "Asha")
    }

    @Test
    fun forgotPasswordWithTheOtpThenDeleteTheAccountWithItsOtp() {
        run.subscribe()
        openLogin()
        // The OTP sent for the forgotten password sets a new one, which logs in.
        type(0, "asha@example.com")
        verifyCaptcha()
        compose.onNodeWithText("Forgot password").performScrollTo().performClick()
        until("set new password") { seen("Set new password") }
        type(0, state.lastOtp("asha@example.com")!!)
        type(1, "asha-pass-7")
        compose.onNode(hasText("Submit") and hasClickAction()).performScrollTo().performClick()
        until("back to the login") { seen("Forgot password") }
        assertEquals("asha-pass-7", state.user("S1001")!!.password)
        // Login by OTP: the OTP tab asks for one (dhlogin), the OTP sent logs in.
        compose.onNodeWithText("OTP").performClick()
        until("OTP sent") { state.lastOtp("asha@example.com") != null }
        type(1, state.lastOtp("asha@example.com")!!)
        pressLogin()
        until("the profiles offered") { seen("Profiles") && seen("Asha") }
        clickTile("Asha")
        until("home, logged in") { !seen("Forgot password") && seen(hasContentDescription("More")) }

        // An active subscription blocks the deletion; without it the OTP deletes the account.
        openSettings()
        compose.onNodeWithText("Delete account").performClick()
        until("delete sheet") { seen(hasText("Delete") and hasClickAction()) }
        click(hasText("Delete") and hasClickAction())
        until("active plan error") { seen("Your account has an active subscription: cancel it, then try again.") }
        state.user("S1001")!!.subscriptions.clear()
        click(hasText("Delete") and hasClickAction())
        until("delete OTP sheet") { seen("Please verify it") }
        type(0, state.lastOtp("S1001")!!)
        click(hasText("Verify") and hasClickAction())
        until("account deleted") { toast() == "Account deleted successfully" }
        assertEquals(null, state.user("asha@example.com"))
        until("home") { !seen("APP SETTINGS") }

        // Sign-up: an invalid e-mail is refused before any request; a new mobile number goes on to the OTP step,
        // where the new user gives the name that the settings then show.
        toLogin("New User")
        type(0, "gita@example")
        verifyCaptcha()
        pressLogin()
        until("invalid e-mail error") { seen("Please enter valid email") }
        assertTrue(run.server.log.none { "verifyuser" in it })
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("9812345670")
        pressLogin()
        signUpWithOtp("9812345670", "Gita", "Gita")
        // A sign-up that leaves the name empty: the account takes the e-mail's name, which the settings show.
        compose.onNodeWithContentDescription("Back").performClick()
        logOut("Gita")
        toLogin("New User")
        type(0, "hari@example.com")
        verifyCaptcha()
        pressLogin()
        signUpWithOtp("hari@example.com", null, "hari")
        // A mobile number that India's numbering takes and Nepal's doesn't is still a valid number: it goes on to the OTP step.
        compose.onNodeWithContentDescription("Back").performClick()
        logOut("hari")
        toLogin("New User")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("9876543210")
        verifyCaptcha()
        pressLogin()
        until("the OTP step") { seen("Enter user name") && state.lastOtp("9876543210") != null }
    }

    /** The sign-up's OTP step for [contact], with [name] given or left empty; [shown] is then the profile and the settings' name. */
    private fun signUpWithOtp(contact: String, name: String?, shown: String) {
        // The OTP is typed once the app has taken the answer that sent it (it stores that answer's value as its session).
        until("the OTP step") { seen("Enter user name") && state.lastOtp(contact) != null && (run.app as MainApplication).prefManager.getSessionJWT() == contact }
        name?.let { type(1, it) }
        type(2, state.lastOtp(contact)!!)
        pressLogin()
        until("the profiles offered") { seen("Profiles") && seen(shown) }
        clickTile(shown)
        openSettings()
        until("the name in settings") { seen(shown) && seen("PROFILES") }
    }

    @Test
    fun pairTvThenDevicesWithinTheLimit() {
        openLogin()
        logIn("asha@example.com", "asha-pass-1", "Asha")
        // A wrong TV code shows the server's error; the TV's code pairs it.
        openDrawer()
        until("drawer") { seen("Connect TV") }
        compose.onNodeWithText("Connect TV").performClick()
        until("connect TV") { seen("Enter the PIN generated on your tv") }
        type(0, "111111")
        click(hasText("Done") and hasClickAction())
        until("wrong code error") { seen("Invalid TV code") }
        type(0, "246810")
        click(hasText("Done") and hasClickAction())
        until("paired") { seen("Success") }
        click(hasText("Ok") and hasClickAction())
        val devices = state.user("S1001")!!.devices
        assertTrue(devices.any { it.devicename == "TV" } && "246810" !in state.tvCodes)

        // Three devices are enabled (the limit): enabling a fourth is refused until one is disabled.
        devices += standin.DeviceRec("old-phone", devicename = "Old phone", devicestatus = "DISABLED", lastlogin = standin.now(-30))
        openSettings()
        compose.onNodeWithText("MY DEVICE").performScrollTo().performClick()
        until("my devices") { seen("Old phone") && seen("Living room TV") }
        switchOf("Old phone").performClick()
        until("limit toast") { toast() == "Maximum device limit is reached" }
        assertEquals("DISABLED", devices.first { it.deviceid == "old-phone" }.devicestatus)
        assertTrue(!isOn(switchOf("Old phone")))
        // Each switch shows the new state once the stand-in answered.
        switchOf("Living room TV").performClick()
        until("TV disabled") { devices.first { it.deviceid == "seeded-tv-1" }.devicestatus == "DISABLED" && !isOn(switchOf("Living room TV")) }
        switchOf("Old phone").performClick()
        until("old phone enabled") { devices.first { it.deviceid == "old-phone" }.devicestatus == "ENABLED" && isOn(switchOf("Old phone")) }
    }

    @Test
    fun parentalControlPinByOtpAndForgotProfilePin() {
        openLogin()
        logIn("asha@example.com", "asha-pass-1", "Asha")
        openSettings()
        // Enabling parental control without a PIN sets one: the PIN, then the OTP sent for it.
        compose.onNodeWithText("Parental control").performScrollTo().performClick()
        until("parental control") { seen("Enable parental control") }
        compose.onNode(isToggleable()).performClick()
        until("set PIN sheet") { seen("Set PIN") }
        type(0, "5678")
        click(hasText("Submit") and hasClickAction())
        until("OTP sheet") { seen("Please verify it") && state.lastOtp("S1001") != null }
        type(0, state.lastOtp("S1001")!!)
        click(hasText("Done") and hasClickAction())
        until("enabled") { seen("You have set the PIN") }
        val asha = state.user("S1001")!!
        assertTrue(asha.parentalEnabled)
        assertEquals("5678", asha.parentalPin)
        // The maturity rating of a profile, confirmed with the parental PIN.
        click(hasText("Kids") and hasClickAction())
        until("rating sheet") { seen("Show content rated PG and below") }
        compose.onNode(hasText("Show content rated PG and below") and hasClickAction()).performClick()
        click(hasText("Save") and hasClickAction())
        until("confirm PIN sheet") { seen("Confirm PIN") }
        type(0, "5678")
        click(hasText("Submit") and hasClickAction())
        until("rating saved") { asha.profiles.first { it.profileid == "S1001-P2" }.pgrating == "PG" }
        // Disabling asks for the PIN: a wrong one leaves it on.
        until("rating sheet closed") { !seen("Confirm PIN") && !seen("Save") }
        near("Enable parental control", isToggleable()).performClick()
        until("confirm PIN sheet") { seen("Confirm PIN") }
        type(0, "0000")
        click(hasText("Submit") and hasClickAction())
        until("wrong PIN refused") { !seen("Confirm PIN") }
        assertTrue(asha.parentalEnabled)
        near("Enable parental control", isToggleable()).performClick()
        until("confirm PIN sheet") { seen("Confirm PIN") }
        type(0, "5678")
        click(hasText("Submit") and hasClickAction())
        until("disabled") { seen("Enable parental control to restrict content for your profiles") }
        assertTrue(!asha.parentalEnabled)

        // Forgot profile PIN, from the switch dialog of the settings' profile row.
        compose.onNodeWithContentDescription("Back").performClick()
        until("settings") { seen("Kids") }
        clickTile("Kids")
        until("switch dialog") { seen("Forgot PIN") }
        compose.onNodeWithText("Forgot PIN").performClick()
        until("forgot PIN sheet") { seen("Set new PIN") && state.lastOtp("S1001") != null }
        type(0, state.lastOtp("S1001")!!)
        type(1, "2468")
        click(hasText("Confirm") and hasClickAction())
        until("PIN changed") { asha.profiles.first { it.profileid == "S1001-P2" }.pin == "2468" }

        // Deleting a profile (a long press, then Yes) takes it off the settings' list at once.
        until("forgot PIN sheet closed") { !seen("Set new PIN") }
        near("Kids", hasClickAction() and hasAnySibling(hasText("Kids"))).performTouchInput { longClick() }
        click(hasText("Yes") and hasClickAction())
        until("the profile deleted") { asha.profiles.none { it.profileid == "S1001-P2" } && !seen("Kids") }
    }

    /** The switch in the row of a device. */
    private fun switchOf(device: String) = near(device, isToggleable())
    private fun isOn(n: SemanticsNodeInteraction) = n.fetchSemanticsNode().config[SemanticsProperties.ToggleableState] == ToggleableState.On

    /** The drawer's Logout (the drawer showing [account]), confirmed in its sheet. */
    private fun logOut(account: String = "Log out") {
        openDrawer()
        until("drawer") { seen("Log out") && seen(account) }
        compose.onNodeWithText("Log out").performClick()
        until("logout sheet") { seen("Are you sure you want to log out?") }
        click(hasText("Logout") and hasClickAction())
        until("logged out") { state.sessions.isEmpty() }
    }
}
