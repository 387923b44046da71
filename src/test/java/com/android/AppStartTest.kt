package com.android

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose

    @Test
    fun firstStartGoesThroughOnboardingAndTheNextStraightToTheMainScreen() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        run.next(MainActivity2::class.java)
        compose.onNodeWithText("Downloads").assertExists()

        run.launch()
        run.next(MainActivity2::class.java)
    }
}
