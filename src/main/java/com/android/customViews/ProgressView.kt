/*
 * Two loading indicators: CircularProgress centers a Material spinner in a box that fills the
 * available space, and BubblesCircularProgress dims the screen and rotates a ring of dots around
 * its center. The dot ring is driven by one infinite animated angle, which each dot adds to its
 * own fixed offset and turns into a position with cos and sin. The private Dp.toPx helper reads
 * LocalDensity, so it only works when called during composition.
 */
package com.android.customViews

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    strokeWidth: Float = 4f,
    size: Int = 48
) {
    // The caller's modifier is applied to the indicator, not to this outer Box.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = modifier.size(size.dp), color = color, strokeWidth = strokeWidth.dp)
    }
}

@Composable
fun BubblesCircularProgress(
    count: Int = 12, // Number of bubbles
    dotSize: Dp = 8.dp,
    radius: Dp = 24.dp,
    color: Color = Color.White,
    durationMillis: Int = 4000,
) {
    // The angle climbs linearly from 0 to 360, then restarts, so the ring makes one full turn
    // every durationMillis, 4 seconds by default.
    val transition = rememberInfiniteTransition()
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing)
        )
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.2f))
            .pointerInput(Unit) { /* Block touch events */ },
        contentAlignment = Alignment.Center
    ) {
        // Offsets run from 0 to 2·radius, so this box fits every dot; with 24dp and 8dp it is
        // 56dp.
        Box(Modifier.size(radius * 2 + dotSize), contentAlignment = Alignment.TopStart) {
            repeat(count) { idx ->
                val theta = Math.toRadians(((360f / count) * idx + angle).toDouble())
                val x = (radius.toPx() * cos(theta)).toFloat()
                val y = (radius.toPx() * sin(theta)).toFloat()
                // Keyed on the position, so a new layer block is made whenever the angle moves the
                // dot.
                val transformationBlock = remember<GraphicsLayerScope.() -> Unit>(x, radius, y) {
                    {
                        // Adding radius shifts coordinates from the range −radius..radius to
                        // 0..2·radius, measured from the box's top-left corner.
                        translationX = x + radius.toPx()
                        translationY = y + radius.toPx()
                    }
                }
                Box(
                    modifier = Modifier
                        .size(dotSize)
                        .graphicsLayer(transformationBlock)
                        .background(color, CircleShape)
                )
            }
        }
    }
}

@Composable
private fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }
