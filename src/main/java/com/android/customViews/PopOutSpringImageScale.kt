/*
 * Springs a scale Animatable to 1, suspending until the spring settles.
 */
package com.android.customViews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun popOutSpringImageScale(scale: Animatable<Float, AnimationVector1D>) {
    // A damping ratio below 1 lets scale overshoot 1 before settling, and stiffness sets the
    // timing.
    scale.animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = 300f
        )
    )
}
