/*
 * Composable exit control that draws an outlined exit icon inside an IconButton and runs the
 * onExit lambda passed to the constructor when tapped.
 */
package com.android.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

class ExitButtonContent(private val onExit: () -> Unit) {
    // 退出按钮
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onExit,
        ) {
            // The contentDescription is the label accessibility services read aloud; the tint is
            // the onSurfaceVariant color at 38% opacity.
            Icon(
                imageVector = Icons.Outlined.ExitToApp,
                contentDescription = "返回登录界面",
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f)
            )
        }
    }
}
