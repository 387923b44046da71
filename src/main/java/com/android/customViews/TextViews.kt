/*
 * Shows an API error message as small red text with bottom padding, and renders nothing when the
 * message is empty.
 */
package com.android.customViews

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ApiErrorMessageText(apiErrorMessage: String) {
    // An empty message emits no Text at all, so no padding space is taken.
    if (apiErrorMessage.isNotEmpty()) {
        Text(
            text = apiErrorMessage, modifier = Modifier.padding(bottom = 8.dp),
            color = Color.Red, fontSize = 12.sp
        )
    }
}
