/*
 * Holds a fixed label and renders it inside a Row as white 16sp Material 3 text, for use as a
 * dialog button's content.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class ErrorDialogButtonText(private val buttonText: String) {
    @Composable
    fun RowScope.ButtonText() {
        androidx.compose.material3.Text(
            text = buttonText,
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
