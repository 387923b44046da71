/*
 * Draws the custom track of a Material 3 slider: a red fill whose width follows the slider value,
 * plus a thin yellow mark at each ad cue point for on-demand content.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

class ExoStyleSliderContent(
    private val sliderState: SliderState,
    private val isLiveStream: Boolean,
    private val duration: Long,
    private val adCuePoints: List<Long>
) {

    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Fill track up to thumb
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(sliderState.value)
                .background(Color.Red)
        )

        // Draw ad cue points inside Box scope
        if (!isLiveStream && duration > 0) {
            val density = LocalDensity.current
            val boxWidthPx = with(density) { maxWidth.toPx() }
            adCuePoints.forEach { cue ->
                val offsetPx = (cue.toFloat() / duration) * boxWidthPx
                Box(
                    modifier = Modifier
                        .offset(x = with(LocalDensity.current) { offsetPx.toDp() })
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(Color.Yellow)
                        .align(Alignment.CenterStart)
                )
            }
        }
    }
}
