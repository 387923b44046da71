/*
 * Animates the spotlight offset to the given index as a float over a 200 ms FastOutSlowIn tween,
 * suspending until the animation ends or is cancelled.
 */
package com.android

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun animateSpotlightOffset(
    spotlightOffset: Animatable<Float, AnimationVector1D>,
    index: Int
) {
    spotlightOffset.animateTo(
        targetValue = index.toFloat(),
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing)
    )
}
