package com.android

import android.content.res.Configuration
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Right-side overlay drawer with no ripple:
 * - Scrim tap closes the drawer without indication.
 *
 * @sample
 * RightSideOverlayDrawer(visible, onClose) { /* content */ }
 */
@Composable
fun RightSideOverlayDrawer(
    visible: Boolean,
    onClose: () -> Unit,
    drawerWidthFraction: Float = 1f,
    scrimColor: Color = Color(0x99000000),
    content: @Composable ColumnScope.() -> Unit
) {
    val transition = updateTransition(targetState = visible, label = "drawerTransition")
    // Pixels are needed because graphicsLayer translationX takes pixels, not dp.
    val screenWidthPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    }

    // Hidden means shifted right by the full screen width, which puts a drawer of any fraction
    // fully off screen. At 390dp and density 1 that is 390px.
    val offsetX by transition.animateFloat(
        transitionSpec = { rightSideOverlayDrawerOffsetXSpec(this) },
        label = "offsetX"
    ) { show -> if (show) 0f else screenWidthPx }

    val scrimAlpha by transition.animateFloat(
        transitionSpec = { rightSideOverlayDrawerScrimSpec(this) },
        label = "scrimAlpha"
    ) { show -> if (show) 1f else 0f }

    // The early return runs only once both the request and the transition are at hidden, so the
    // drawer stays composed while the close animation plays. The animations are declared above it
    // so they stay in the composition while hidden.
    if (!visible && !transition.currentState && !transition.targetState) return

    // The scrim comes before the drawer, so the drawer draws on top and takes taps inside its
    // bounds. Only taps outside it reach the scrim.
    Box(Modifier.fillMaxSize()) {
        // scrim, no ripple
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(scrimColor.copy(alpha = scrimAlpha))
                .noRippleClickable(enabled = visible, onClick = { onClose() })
        )

        // The width is in dp. For example, fraction 0.8 on a 390dp screen gives 312dp.
        val drawerWidth = with(LocalDensity.current) {
            LocalConfiguration.current.screenWidthDp.dp * drawerWidthFraction
        }
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(drawerWidth)
                .align(Alignment.CenterEnd)
                // smooth horizontal motion via graphicsLayer translation
                .graphicsLayer { translationX = offsetX }
                .background(Color.Black)
        ) {
            Column(modifier = Modifier.fillMaxSize(), content = content)
        }
    }
}

// Clickable without ripple, using remember to avoid new interactionSource each call
@Composable
private fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = this.composed {
    // Remembering the source inside composed keeps one instance per use site across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * One stable preview state; flip this as you test.
 * 0 = both closed, 1 = drawer open, 2 = right drawer open.
 */
private const val TEST_STATE = 0

/**
 * The device spec matches the wDp and hDp passed below, so the preview frame and the simulated
 * configuration agree.
 */
@Preview(showBackground = true, name = "iPhone 15 (390×844dp)", device = "spec:width=390dp,height=844dp")
@Composable
private fun TestPreviewIphone15() {
    RootContentLockedSize2(wDp = 390, hDp = 844, testState = TEST_STATE)
}

@Preview(showBackground = true, name = "iPhone SE (375×667dp)", device = "spec:width=375dp,height=667dp")
@Composable
private fun TestPreviewSE() {
    RootContentLockedSize2(wDp = 375, hDp = 667, testState = TEST_STATE)
}

@Preview(showBackground = true, name = "iPads (820×1180dp)", device = "spec:width=820dp,height=1180dp")
@Composable
private fun TestPreviewiPad() {
    RootContentLockedSize2(wDp = 820, hDp = 1180, testState = TEST_STATE)
}



@Composable
fun RootContentLockedSize2(
    wDp: Int,
    hDp: Int,
    testState: Int
) {
    // State 0 gives progress 0 and any other state gives 1.
    val reverseProgress = if (testState == 0) 0f else 1f
    // remember has no key, so a later change to testState does not reset these flags.
    val isDrawerVisible by remember { androidx.compose.runtime.mutableStateOf(testState == 1) }
    val isDrawerRightVisible by remember { androidx.compose.runtime.mutableStateOf(testState == 2) }

    // Lock “physical” size for simulation; stays on one physical device
    CompositionLocalProvider(
        LocalDensity provides Density(density = 1f, fontScale = 1f),
        LocalConfiguration provides Configuration().apply {
            screenWidthDp = wDp
            screenHeightDp = hDp
            // This mirrors the platform rule of taking the shorter side. For example, 390×844
            // gives 390.
            smallestScreenWidthDp = minOf(wDp, hDp)
        }
    ) {
        Box(Modifier.fillMaxSize()) {
            // START drawer
            DrawerSlide(
                modifier = Modifier.matchParentSize(),
                gravity = Gravity.START,
                progress = reverseProgress,
                direction = SlideDirection.REVERSE,
                isOverlay = true,
                isVisible = isDrawerVisible,
                drawerContent = { Text("Drawer on B0") }
            ) {
                // CONTENT drawer on top
                DrawerSlide(
                    modifier = Modifier.matchParentSize(),
                    gravity = Gravity.END,
                    isOverlayIsEnd = true,
                    progress = reverseProgress,
                    direction = SlideDirection.REVERSE,
                    isVisible = isDrawerRightVisible,
                    isOverlay = true,
                    drawerContent = { Text("Drawer on B0") }
                ) {
                    Box(Modifier.fillMaxSize()) {
                    }
                }
            }
        }
    }
}
