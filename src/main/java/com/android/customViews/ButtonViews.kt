/*
 * Draws a Material 3 button whose face is a horizontal three-colour gradient with a
 * custom-coloured ripple. The outer Button gives the shape and content colour, but its container
 * is transparent and it has no padding. An inner Box paints the gradient, shows the ripple and
 * handles taps. A centred Row then pads and lays out the caller's content.
 */
package com.android.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GradientM3Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    startColor: Color,
    middleColor: Color,
    endColor: Color,
    rippleColor: Color,
    cornerRadius: Dp = 4.dp,
    contentColor: Color = Color.White,
    contentPaddingH: Dp = 16.dp,
    contentPaddingV: Dp = 10.dp,
    content: @Composable RowScope.() -> Unit
) {
    // One shape is shared by the Button, the clip and the background, so the gradient and the
    // ripple follow the same rounded corners.
    val shape = RoundedCornerShape(cornerRadius)
    // Remembered so the same source survives recomposition; the clickable sends presses into it
    // and the indication reads them to draw the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The transparent container lets the Box's gradient show through, while contentColor still
    // tints the content.
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = contentColor
    )
    // Padding is zero here so the gradient reaches the edges; the inner Row applies the content
    // padding instead.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = colors,
        contentPadding = PaddingValues(0.dp)
    ) {
        // Clip comes before background and indication, so both the gradient and the ripple are cut
        // to the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(
                    brush = Brush.horizontalGradient(listOf(startColor, middleColor, endColor)),
                    shape = shape
                )
                .indication(interactionSource, ripple(bounded = true, color = rippleColor))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,  // indication already set in box
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // With the defaults, this adds 16.dp on each side and 10.dp above and below the
            // content.
            Row(
                modifier = Modifier.padding(horizontal = contentPaddingH, vertical = contentPaddingV),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Runs in RowScope, so items such as an icon and a label sit side by side,
                // centred.
                content()
            }
        }
    }
}
