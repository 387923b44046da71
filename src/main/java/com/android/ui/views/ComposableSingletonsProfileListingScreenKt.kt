/*
 * Three parameterless composable lambdas, each held as one shared value that callers pass as slot
 * content: a logo image, a white close icon and a gray edit icon. None reads state, so they can be
 * reused anywhere.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.android.R

internal object `ComposableSingletons$ProfileListingScreenKt` {
  internal val `lambda-1`: @Composable () -> Unit =
      @Composable
      {
        // Crop scales the image uniformly until it covers its bounds, so any part beyond the fixed
        // 80 dp width is clipped.
        Image(painter = painterResource(id = R.drawable.logo_name_white), contentDescription = "Disney+ Logo", modifier = Modifier.width(80.dp), contentScale = ContentScale.Crop)
      }

  internal val `lambda-2`: @Composable () -> Unit =
      @Composable
      {
        // A null content description makes screen readers skip this icon.
        Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = Color.White)
      }

  internal val `lambda-3`: @Composable () -> Unit =
      @Composable
      {
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit), contentDescription = null, tint = Color.Gray)
      }
}
