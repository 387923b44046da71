package com.android

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.media3.ui.PlayerView
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import standin.catalog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ContentProbeTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private lateinit var main: ActivityScenario<MainActivity2>

    private fun pause(ms: Long) { try { run.until("x", ms) { false } } catch (e: IllegalStateException) {} }
    private fun route(): String? { var r: String? = null; main.onActivity { r = it.navController.currentBackStackEntry?.destination?.route + " " + it.navController.currentBackStackEntry?.arguments }; return r }
    private fun dump(label: String) {
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
        val n = roots.fetchSemanticsNodes().size
        val t = (2 until n).joinToString("\n---root\n") { roots[it].printToString(maxDepth = 80) }
        println("=== $label route=${route()}\n" + t.lines().filter { "Text =" in it || "ContentDescription" in it || "EditableText" in it || "---root" in it }.joinToString("\n"))
        println("LOG $label: " + run.server.log)
        run.server.log.clear()
    }
    private fun step(label: String, f: () -> Unit) { try { f() } catch (e: Throwable) { println("STEP FAILED $label: $e") }; dump(label) }
    private fun click(text: String) = compose.onAllNodesWithText(text, substring = true, ignoreCase = true)[0].performClick()
    private fun findPlayer(v: View): PlayerView? = if (v is PlayerView) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findPlayer(g.getChildAt(it)) } }

    @Test
    fun probe() {
        run.server.catalog.setConfig("configuration.chromecastEnabled", true)
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        main = run.next(MainActivity2::class.java)
        step("home") { run.until("trending") { compose.onAllNodesWithText("Trending now").fetchSemanticsNodes().isNotEmpty() }; pause(1500)
            main.onActivity { println("PROBE cast buttons: " + findAll(it.window.decorView).size) } }
        step("search") { click("Search"); pause(3000) }
        step("search-typed") { compose.onAllNodes(hasSetTextAction())[0].performTextInput("drama"); pause(3000) }
        step("chip-series") { click("Series"); pause(3000) }
        step("chip-movies") { click("Movies"); pause(3000) }
        step("home1") { click("Home"); pause(1500) }
        step("details") { compose.onAllNodes(hasContentDescription("posters/m2-", substring = true))[0].performClick(); pause(3000) }
        step("login-to-watch") { click("Login to watch"); pause(1500) }
        step("existing") { click("Existing User"); pause(1500) }
        step("login") {
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("bikash@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("bikash-pass-2")
            compose.onAllNodes(hasText("Login"))[1].performClick()
            run.until("home") { route()?.startsWith("home") == true }
            val db = (run.app as MainApplication).appDatabase
            println("PROBE loggedIn=" + db.isLoggedIn() + " sub=" + db.subscriberId + " profile=" + db.profileId)
            if (!db.isLoggedIn()) db.getSubscriber()?.let { db.updateSubscriberToken(it) }
            com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("usersContent").document(db.subscriberId).collection(db.profileId)
                .document("m3").set(mapOf("id" to "m3", "status" to "INPROGRESS", "watchedDuration" to 600L, "updatedAt" to System.currentTimeMillis()))
            pause(3000)
        }
        step("home-relaunch") { click("Movies"); pause(1500); click("Home"); pause(3000) }
        step("details2") { compose.onAllNodes(hasContentDescription("posters/m2-", substring = true))[0].performClick(); pause(3000) }
        step("mylist-add") { click("Mylist"); pause(2000) }
        step("play-m2") { click("Watch now"); pause(3000) }
        step("back") { main.onActivity { it.onBackPressedDispatcher.onBackPressed() }; pause(1000); main.onActivity { it.onBackPressedDispatcher.onBackPressed() }; pause(1500) }
        step("details-m1") { compose.onAllNodes(hasContentDescription("posters/m1-", substring = true))[0].performClick(); pause(3000) }
        step("play-m1") { click("Watch now"); pause(3000); main.onActivity { println("PROBE player item: " + findPlayer(it.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri) } }
        step("back2") { main.onActivity { it.onBackPressedDispatcher.onBackPressed() }; pause(1000); main.onActivity { it.onBackPressedDispatcher.onBackPressed() }; pause(1500) }
        step("mylist") { click("My List"); pause(3000) }
        step("home2") { click("Home"); pause(2000) }
        step("livetv") { click("Live TV"); pause(3000) }
        step("epg") { click("Program guide"); pause(3000) }
        val fmt = java.time.format.DateTimeFormatter.ofPattern("MMM dd yyyy", java.util.Locale.getDefault())
        step("epg+2") { click(java.time.LocalDate.now().plusDays(2).format(fmt)); pause(3000) }
        step("epg+1") { click(java.time.LocalDate.now().plusDays(1).format(fmt)); pause(3000) }
    }
    private fun findAll(v: View): List<View> = (if (v is androidx.mediarouter.app.MediaRouteButton) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())
}
