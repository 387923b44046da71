package com.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val run = AppRun()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(run).around(compose)

    @Test
    fun firstStartGoesThroughOnboardingAndTheNextStraightToTheMainScreen() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        run.next(MainActivity2::class.java)
        compose.onNodeWithText("Home").assertExists()

        run.launch()
        run.next(MainActivity2::class.java)
    }
}
