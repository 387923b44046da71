/*
 * Renders an icon button that flips a caller-owned Boolean between shown and hidden, picking the
 * icon and its accessibility label from the current value. The click lambda reads the state when
 * clicked rather than using `visible`, which was captured during composition.
 */
package com.android.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun PasswordVisibilityToggle(passwordVisible: MutableState<Boolean>) {
    val visible = isPasswordVisible(passwordVisible)
    // An eye icon when the text is visible, a crossed-out eye when hidden.
    val icon = if (visible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff
    // The new value is derived from the state at click time, so true becomes false and false
    // becomes true.
    val onClick = remember {
        { setPasswordVisible(passwordVisible, !isPasswordVisible(passwordVisible)) }
    }
    IconButton(onClick = onClick) {
        Icon(
            imageVector = icon,
            contentDescription = if (visible) "Hide password" else "Show password"
        )
    }
}

private fun isPasswordVisible(state: MutableState<Boolean>): Boolean = state.value

private fun setPasswordVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
