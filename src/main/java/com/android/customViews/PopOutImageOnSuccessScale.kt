/*
 * Grows a scale Animatable to 1 over durationMillis, suspending the caller until the tween
 * completes.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun popOutImageOnSuccessScale(scale: Animatable<Float, AnimationVector1D>, durationMillis: Int) {
    // FastOutSlowInEasing changes scale quickly at first, then eases gently into 1.
    scale.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing
        )
    )
}
