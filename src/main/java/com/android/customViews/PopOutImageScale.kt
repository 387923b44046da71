/*
 * Animates scale from its current value to 1, returning only after the durationMillis tween
 * finishes or is cancelled.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun popOutImageScale(scale: Animatable<Float, AnimationVector1D>, durationMillis: Int) {
    // Fast-out-slow-in easing lets the size change quickly early on and settle slowly.
    scale.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing
        )
    )
}
