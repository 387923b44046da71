package com.android

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.catalog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose

    /**
     * The steps must run in this order because next waits for the named activity: onboarding has
     * to start before Continue is clicked, and MainActivity2 after it.
     */
    private fun firstStart() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        run.next(MainActivity2::class.java)
    }

    /**
     * This returns a Boolean instead of asserting, so it can be polled inside until without
     * throwing while the text is still absent.
     */
    private fun shown(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun firstStartGoesThroughOnboardingAndTheNextStraightToTheMainScreen() {
        firstStart()
        compose.onNodeWithText("Downloads").assertExists()

        // The second launch passes only if the latest started intent is MainActivity2, so
        // onboarding being shown again would make next time out.
        run.launch()
        run.next(MainActivity2::class.java)
    }

    /** The app's own activities it started since the last call (platform intents left out). */
    private fun startedScreens() = generateSequence { shadowOf(run.app).nextStartedActivity }
        .mapNotNull { it.component?.className }.filter { it.startsWith("com.android.") }.toList()

    @Test
    fun aNewerForcedVersionHoldsTheSplashOnTheUpdateSheet() {
        run.server.catalog.setAppVersion(8050, forceUpdate = true)
        run.launch()
        run.until("the config to be fetched") { run.server.log.any { "/app/android-mobile" in it } }
        run.idle(3_000)
        // The gate reads the config a start stored; the storefront is down for the next start.
        run.server.catalog.configOutage = "storefront down"
        // This drains the intents the first start queued, so the final check sees only what the
        // second start launched.
        startedScreens()
        run.launch()
        run.until("the update sheet") { shown("A new version of the app is available.") }
        compose.onNode(hasText("Update") and hasClickAction()).performClick()
        run.idle(3_000)
        // An empty list means the Update click started none of the app's own activities.
        assertEquals(listOf<String>(), startedScreens())
    }

    @Test
    fun aSplashAdStaysForItsVisibleDurationAndAForcedOneUntilSkipped() {
        run.server.catalog.setSplashAd(visible = true, seconds = 4)
        run.launch()
        run.until("the splash ad") { run.server.log.any { it.endsWith("/android-mobile/ad") } }
        // Two seconds into a four-second ad, nothing has been started yet.
        run.idle(2_000)
        assertEquals(listOf<String>(), startedScreens())
        run.next(OnboardingActivity::class.java)

        run.server.catalog.setSplashAd(visible = true, forced = true, seconds = 1)
        run.launch()
        run.until("the Skip button") { shown("Skip") }
        // A forced ad stays on screen past its one-second length until Skip is clicked.
        run.idle(3_000)
        assertEquals(listOf<String>(), startedScreens())
        compose.onNodeWithText("Skip").performClick()
        run.next(OnboardingActivity::class.java)
    }

    @Test
    fun aConfigFetchThatFailsShowsTheReasonAndGoesNowhere() {
        run.server.catalog.configOutage = "storefront down"
        run.launch()
        run.until("the failure toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("storefront down", ShadowToast.getTextOfLatestToast())
        run.idle(3_000)
        assertEquals(listOf<String>(), startedScreens())
    }
}
