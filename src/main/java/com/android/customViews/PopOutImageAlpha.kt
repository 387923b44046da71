/*
 * Fades an image's alpha up to 1 (fully opaque), suspending the caller until the tween ends or is
 * cancelled.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun popOutImageAlpha(alpha: Animatable<Float, AnimationVector1D>, durationMillis: Int) {
    // With linear easing from 0 over 300 ms, alpha reads 0.5 at 150 ms.
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = LinearEasing
        )
    )
}
