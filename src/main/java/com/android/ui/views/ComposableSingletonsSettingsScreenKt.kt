/*
 * Three fixed, parameterless composable lambdas: an uppercase settings title in white, a white
 * back arrow and a gray edit icon. Each is one shared value, passed wherever a slot expects
 * content.
 */
package com.android.ui.views

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.R
import java.util.Locale

internal object `ComposableSingletons$SettingsScreenKt` {
  internal val `lambda-1`: @Composable () -> Unit =
      @Composable
      {
        Text(text = stringResource(id = R.string.app_settings).uppercase(Locale.ROOT), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
      }

  internal val `lambda-2`: @Composable () -> Unit =
      @Composable
      {
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back), contentDescription = "Back", tint = Color.White)
      }

  internal val `lambda-3`: @Composable () -> Unit =
      @Composable
      {
        // A null content description keeps this icon out of screen reader output.
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit), contentDescription = null, tint = Color.Gray)
      }
}
