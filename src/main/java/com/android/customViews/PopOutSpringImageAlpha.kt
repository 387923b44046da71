/*
 * Fades alpha up to 1 over a fixed 350 ms.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun popOutSpringImageAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    // With no easing given, tween uses its default FastOutSlowInEasing.
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(350)
    )
}
