/*
 * Checks the pages behind the drawer's Notifications, Help, About and Support tickets entries
 * against the app's database, the server's config and its ticket store. start goes through
 * onboarding to home and returns the main activity's scenario; openDrawer waits for the named item
 * before clicking it. The inbox test writes two notifications straight into appDatabase, swipes
 * one away and follows the other's link. The help test compares each WebView's last loaded URL
 * with webLinks from config.json. The ticket test adds closed tickets, logs in, pages through the
 * closed list, creates a ticket with an image from a faked picker result, and replies on an
 * existing one.
 */
package com.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.MessageRec
import standin.TicketRec

/** The notifications inbox, support tickets, and the help and about pages, each reached from the drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class SupportPagesTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose

    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun start(): ActivityScenario<MainActivity2> {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        // "Downloads" is on home's bottom bar, so waiting for it means home is shown before the
        // scenario is returned.
        return run.next(MainActivity2::class.java).also { run.until("home") { shows("Downloads") } }
    }

    private fun openDrawer(item: String) {
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        // Matching is exact, so "Notifications" does not match a label such as "Notifications
        // (2)".
        run.until("drawer item $item") { shows(item) }
        compose.onNodeWithText(item).performClick()
    }

    private fun webViewUrl(scenario: ActivityScenario<MainActivity2>): String? {
        var url: String? = null
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // This runs on the activity's thread. The result stays null when the window holds no
        // WebView, which the help test uses as its sign that the page has closed.
        scenario.onActivity { a: Activity -> url = find(a.window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
        return url
    }

    @Test
    fun inboxShowsStoredNotificationsDeletesOnSwipeAndFollowsTheWatchNowLink() {
        start()
        val db = (run.app as MainApplication).appDatabase
        // Only this row carries a payload. Because onNodeWithText later needs exactly one "WATCH
        // NOW", the other row must show no such button.
        db.addNotification("Film night", "A new film is here", null, """{"action":"VIEW","contentId":"m1"}""")
        db.addNotification("Plan reminder", "Your plan renews soon", null, null)

        // The label carries the count of unread rows, here the two just stored.
        openDrawer("Notifications (2)")
        run.until("inbox") { shows("Film night") && shows("Plan reminder") }
        // One date header over both rows: "Today", or the date itself where the framework's clock (Robolectric's)
        // is not the wall clock the rows were stored with.
        assertTrue(shows("Today") || shows(SimpleDateFormat("dd MMMM yyyy").format(Date())))

        // The swipe starts at the row's right edge and moves 250 px to the left.
        compose.onNodeWithText("Plan reminder").performTouchInput { swipeLeft(startX = right, endX = right - 250f) }
        run.until("swiped row deleted") { !shows("Plan reminder") }

        compose.onNodeWithText("WATCH NOW").performClick()
        run.until("details of the linked title") { shows("River of Stars") }

        // Leaving the inbox marked its rows read.
        openDrawer("Notifications")
    }

    @Test
    fun helpAndAboutLoadTheirConfiguredPages() {
        val scenario = start()
        // This reads the help and about URLs from the configuration.webLinks object in the
        // server's config.json.
        val links = run.server.data("config.json").asJsonObject["configuration"].asJsonObject["webLinks"].asJsonObject
        openDrawer("Help")
        run.until("the FAQ page") { webViewUrl(scenario) == links["FAQ"].asString }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        run.until("home") { webViewUrl(scenario) == null }
        openDrawer("About")
        run.until("the about page") { webViewUrl(scenario) == links["about"].asString }
    }

    /**
     * Waits until the matcher finds a node, then scrolls to the last match and clicks it. The
     * matcher's description serves as the wait's label.
     */
    private fun clickLast(m: SemanticsMatcher) = run.until("$m") { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }.let { compose.onAllNodes(m).let { it[it.fetchSemanticsNodes().size - 1] }.performScrollTo().performClick() }

    /** The password login from the drawer (with the reCAPTCHA tick), then the profile [profile]. */
    private fun logIn(user: String, password: String, profile: String) {
        openDrawer("Login")
        run.until("user sheet") { shows("Existing User") }
        compose.onNodeWithText("Existing User").performClick()
        run.until("login screen") { shows("Forgot password") }
        // On the login screen, the first text field takes the email and the second the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(user)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        clickLast(hasClickAction() and hasAnySibling(hasText("I'm not a robot")))
        run.until("captcha token") { compose.onAllNodes(hasContentDescription("Verified")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        run.until("the profiles offered") { shows("Profiles") && shows(profile) }
        // The profile's tile: the clickable picture nearest to its name.
        val at = compose.onAllNodesWithText(profile).fetchSemanticsNodes().last().boundsInRoot.center
        val tiles = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(profile)))
        // Among the clickable siblings of the name, the one whose center is nearest the name's
        // center gets the click. For example, with tiles at distances 40 and 200, the first is
        // clicked.
        tiles[tiles.fetchSemanticsNodes().withIndex().minBy { (it.value.boundsInRoot.center - at).getDistance() }.index].performClick()
        run.until("home, logged in") { !shows("Forgot password") && !shows("Profiles") }
    }

    /** The top bar's end button (the ticket list's "create" has no label). */
    private fun clickTopBarEnd() {
        val nodes = compose.onAllNodes(hasClickAction())
        // Of the clickable nodes whose bottom is within 64 of the root's top, the rightmost is
        // clicked; maxBy throws if none qualify.
        nodes[nodes.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.bottom <= 64f }.maxBy { it.value.boundsInRoot.right }.index].performClick()
    }

    @Test
    fun ticketWithAPickedImageIsCreatedListedOpenedAndCommentedOn() {
        // Eleven more closed tickets: the Closed list takes two pages (ten a page).
        run.server.state.tickets += (1..11).map { n ->
            TicketRec("REQ90$n", "S1001", "Old issue $n", "FEEDBACK_OR_OTHER", "CLOSED", created = "2024-01-%02d 09:00:00".format(n),
                messages = mutableListOf(MessageRec("M90$n", "Issue $n", updatedby = "S1001")))
        }
        val scenario = start()
        logIn("asha@example.com", "asha-pass-1", "Asha")
        openDrawer("Support tickets")
        run.until("open tickets") { shows("Video stops") }
        compose.onNodeWithText("Closed").performClick()
        // Waiting for "Video stops" to disappear confirms the Open list has been replaced.
        run.until("closed tickets") { shows("Card charged twice") && !shows("Video stops") }
        // This finds the lazy list: the node that can scroll to an index and has a vertical range.
        val list = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // Each pass scrolls to the current last row. When more rows load, rowCount grows and the
        // next pass scrolls further. The exact match for "Old issue 1" ignores "Old issue 10" and
        // "Old issue 11".
        run.until("the second page of closed tickets") {
            list.performScrollToIndex(list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount - 1)
            shows("Old issue 1")
        }
        compose.onNodeWithText("Open").performClick()
        run.until("open tickets again") { shows("Video stops") }

        // A new ticket: refused while fields are empty, then sent with title, the "Payment" category, a description
        // and one picked image.
        clickTopBarEnd()
        run.until("create sheet") { shows("Create ticket") }
        compose.onNodeWithText("Submit").performClick()
        // With every field empty, the description error is the one this test waits for.
        run.until("fields required") { shows("Invalid description") }
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("App logs me out")
        compose.onNode(hasSetTextAction() and hasText("Description")).performTextInput("It happens after every payment.")
        compose.onNodeWithText("Submit").performClick()
        run.until("category required") { shows("Invalid category") }
        compose.onNodeWithText("Category").performClick()
        run.until("categories") { shows("Payment") }
        compose.onNodeWithText("Payment").performClick()
        // An 8×8 JPEG is written to the cache directory to serve as the picked file.
        val image = File(run.app.cacheDir, "screenshot.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        compose.onNodeWithText("Choose image").performClick()
        scenario.onActivity { a ->
            val picker = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            // The popped picker intent must be a GET_CONTENT request. It is then answered with the
            // file's Uri as if a file had been picked.
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        compose.onNodeWithText("Submit").performClick()
        run.until("ticket created") { run.server.state.tickets.any { it.title == "App logs me out" } }
        run.until("sheet closed, new ticket listed") { !shows("Create ticket") && shows("App logs me out", substring = true) }
        val created = run.server.state.tickets.single { it.title == "App logs me out" }
        assertEquals("PAYMENT", created.category)
        // The picked image was uploaded first and the ticket names it.
        val upload = run.server.state.uploads.keys.single()
        assertTrue(created.messages.single().files.single().endsWith("/$upload"))
        // There is only one create request, so the two refused Submit taps sent nothing to the
        // server.
        assertEquals(1, run.server.log.count { it.startsWith("POST") && it.endsWith("/subscriber/v1/request") })

        // Open a ticket: its thread, then a reply.
        compose.onNodeWithText("Video stops", substring = true).performClick()
        run.until("ticket thread") { shows("The film stops after ten minutes.") && shows("Thanks, we are looking into it.") }
        compose.onNode(hasSetTextAction() and hasText("Description")).performTextInput("It still stops at minute ten.")
        compose.onNodeWithText("Submit").performClick()
        // The reply must be shown in the thread, and no text field may still hold it, which means
        // the box was cleared after sending.
        run.until("reply in the thread") { shows("It still stops at minute ten.") && compose.onAllNodes(hasSetTextAction() and hasText("It still stops", substring = true)).fetchSemanticsNodes().isEmpty() }
        // REQ1001 is the ticket opened above; the reply must be its newest message.
        assertEquals("It still stops at minute ten.", run.server.state.tickets.single { it.requestid == "REQ1001" }.messages.last().message)
    }
}
