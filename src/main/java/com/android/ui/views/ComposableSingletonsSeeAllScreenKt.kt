/*
 * Shared composable lambdas for a back arrow, a loading tile for lazy grid cells and a "Retry"
 * label for a row-scoped slot such as a button. The tile lambda receives the grid item index but
 * ignores it, so every placeholder looks the same. Each tile runs its own infinite transition,
 * which starts when the tile enters composition and stops when it leaves.
 */
package com.android.ui.views

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.android.R
import com.android.ui.theme.gray6

internal object `ComposableSingletons$SeeAllScreenKt` {
  internal val `lambda-1`: @Composable () -> Unit =
      @Composable
      {
        // The "Back" description lets screen readers announce the arrow, and the tint comes from
        // the theme's gray6.
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back), contentDescription = "Back", tint = gray6)
      }

  // Shimmering placeholder tile
  internal val `lambda-2`: @Composable LazyGridItemScope.(Int) -> Unit =
      @Composable
      {
        // The same rounded shape is used for clipping, so both the fade and the background stay
        // inside 12 dp corners.
        val shape: Shape = RoundedCornerShape(12.dp)
        val infiniteTransition: InfiniteTransition = rememberInfiniteTransition(label = "shimmer")
        // Alpha moves linearly from 0.3 to 0.8 over 900 ms, then Reverse plays it back down. One
        // full pulse therefore takes 1800 ms, and the tile is never fully hidden or fully opaque.
        val alpha: Float by infiniteTransition.animateFloat(0.3f, 0.8f, infiniteRepeatable(tween(durationMillis = 900, easing = LinearEasing), RepeatMode.Reverse), "a")
        // An aspect ratio of 0.666666667 makes the height 1.5 times the width, so a 120 dp wide
        // cell becomes 180 dp tall. The clip comes before alpha and background, so the fixed color
        // is cut to the rounded shape.
        Box(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.666666667f)
            .clip(shape)
            .alpha(alpha)
            .background(Color(4280427042)))
      }

  internal val `lambda-3`: @Composable RowScope.() -> Unit =
      @Composable
      {
        // The text has no styling of its own, so it takes the content color and text style of the
        // enclosing row.
        Text(text = "Retry")
      }
}
