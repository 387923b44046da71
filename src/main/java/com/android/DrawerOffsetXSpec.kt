/*
 * Supplies the drawer's horizontal-offset animation spec, a 280 ms FastOutSlowIn tween used in
 * Transition animate calls.
 */
package com.android

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

object DrawerOffsetXSpec {
    /**
     * The same spec is returned for every segment, so both directions of the Boolean transition
     * take equal time.
     */
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> =
        tween(
            durationMillis = 280,
            easing = FastOutSlowInEasing
        )
}
