/*
 * Supplies the drawer scrim's alpha animation spec: a 200 ms tween with the default easing,
 * whatever the segment.
 */
package com.android

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object DrawerScrimAlphaSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> =
        tween(durationMillis = 200)
}
