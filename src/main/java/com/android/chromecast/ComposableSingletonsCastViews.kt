/*
 * Holds reusable composable lambdas that each draw one white icon for the cast controls: close,
 * arrow down, closed captions, 30-second rewind and 30-second forward. Each lambda is created once
 * as a property of this object, so the same instance is shared wherever it is used as content.
 */
package com.android.chromecast

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Forward30
import androidx.compose.material.icons.filled.Replay30
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.android.R
import com.android.ui.theme.white

internal object ComposableSingletonsCastViews {
    /**
     * Draws the Material close glyph at 15dp, tinted with the theme's white instead of the
     * Color.White used by the other icons.
     */
    val closeIcon: @Composable () -> Unit = {
        val close = Icons.Default.Close
        Icon(
            imageVector = close,
            contentDescription = "Close",
            modifier = Modifier.size(15.dp),
            tint = white
        )
    }
    /**
     * Loads the arrow from an app vector drawable; vectorResource is composable, so it must be
     * called inside the lambda.
     */
    val arrowDownIcon: @Composable () -> Unit = {
        val arrowDown = ImageVector.vectorResource(id = R.drawable.ic_arrow_down)
        Icon(
            imageVector = arrowDown,
            contentDescription = "Close",
            modifier = Modifier.size(18.dp),
            tint = androidx.compose.ui.graphics.Color.White
        )
    }
    /**
     * painterResource accepts vector or bitmap drawables, so this icon uses the painter overload
     * of Icon; at 35dp it is the largest icon here.
     */
    val ccIcon: @Composable () -> Unit = {
        val painterImage = painterResource(id = R.drawable.ic_cc)
        Icon(
            painter = painterImage,
            contentDescription = "CC",
            modifier = Modifier.size(35.dp),
            tint = androidx.compose.ui.graphics.Color.White
        )
    }
    /**
     * Rewind and forward share the 30dp size, so the paired seek buttons match.
     */
    val rewindIcon: @Composable () -> Unit = {
        val replay = Icons.Default.Replay30
        Icon(
            imageVector = replay,
            contentDescription = "Rewind",
            modifier = Modifier.size(30.dp),
            tint = androidx.compose.ui.graphics.Color.White
        )
    }
    val forwardIcon: @Composable () -> Unit = {
        val forward = Icons.Default.Forward30
        Icon(
            imageVector = forward,
            contentDescription = "Forward",
            modifier = Modifier.size(30.dp),
            tint = androidx.compose.ui.graphics.Color.White
        )
    }
}
