/*
 * Draws a given icon whose accessibility label follows a shared visibility flag.
 */
package com.android.ui.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

class PasswordVisibilityIcon(
    private val image: ImageVector,
    private val passwordVisible: MutableState<Boolean>
) {

    /**
     * Reading passwordVisible.value here makes the label recompose on each toggle: "Hide password"
     * while the password is shown, "Show password" while it is hidden.
     */
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = image,
            contentDescription = if (passwordVisible.value) "Hide password" else "Show password"
        )
    }
}
