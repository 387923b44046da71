/*
 * Renders the tappable eye button for the new-password field. Each composition reads the shared
 * state to pick the icon. A tap passes the negated reading to the write helper, and the same state
 * object goes to the icon so its label matches.
 */
package com.android.ui.bottomsheetviews

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ChangePasswordNewVisibilityToggle(private val newPasswordVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Visible shows the open eye; hidden shows the crossed-out eye.
        val image = if (changePasswordNewVisibleRead(newPasswordVisible)) {
            Icons.Filled.Visibility
        } else {
            Icons.Filled.VisibilityOff
        }
        IconButton(onClick = {
            changePasswordNewVisibleWrite(newPasswordVisible, !changePasswordNewVisibleRead(newPasswordVisible))
        }) {
            ChangePasswordNewVisibilityIcon(image, newPasswordVisible)()
        }
    }
}
