/*
 * Raises an alpha Animatable to 1 at a constant rate, returning only once the animation finishes
 * or is cancelled.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun popOutImageOnSuccessAlpha(alpha: Animatable<Float, AnimationVector1D>, durationMillis: Int) {
    // From 0 over 400 ms, alpha reads 0.25 at 100 ms.
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = LinearEasing
        )
    )
}
