/*
 * Draws the old-password eye icon. The caller supplies the image, but the accessibility label is
 * read separately from the shared visibility state.
 */
package com.android.ui.bottomsheetviews

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

internal class ChangePasswordOldVisibilityIcon(
    private val image: ImageVector,
    private val oldPasswordVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = image,
            contentDescription = if (changePasswordOldVisibleRead(oldPasswordVisible)) "Hide password" else "Show password"
        )
    }
}
