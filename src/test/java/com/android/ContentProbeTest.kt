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
    private fun click(text: String) = compose.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    private fun findPlayer(v: View): PlayerView? = if (v is PlayerView) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findPlayer(g.getChildAt(it)) } }

    @Test
    fun probe() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        main = run.next(MainActivity2::class.java)
        step("home") { run.until("trending") { compose.onAllNodesWithText("Trending now").fetchSemanticsNodes().isNotEmpty() }; pause(1500) }
        val jwt = (run.app as MainApplication).prefManager.getSessionJWT()
        println("PROBE jwt=$jwt")
        val c = java.net.URL(run.server.url + "playback/v1/ch2").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true; c.setRequestProperty("Authorization", "Bearer $jwt"); c.outputStream.write("{}".toByteArray())
        println("PROBE code=" + c.responseCode + " body=" + (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString())
        step("livetv") { click("Live TV"); pause(3000) }
        step("ch2") { compose.onAllNodes(hasContentDescription("posters/ch2-", substring = true))[0].performClick(); pause(3000) }
    }
    private fun findAll(v: View): List<View> = (if (v is androidx.mediarouter.app.MediaRouteButton) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())
}
