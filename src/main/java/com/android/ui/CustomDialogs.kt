/*
 * Shows a Material 3 alert dialog with a title, a message and one confirm button, with colors
 * taken from the current theme unless the caller passes its own. A remembered flag hides the
 * dialog after a cancel, and the caller handles the button click.
 */
package com.android.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Default colors are read from MaterialTheme where the dialog is called, but the button text
 * defaults to fixed white under any theme.
 */
@Composable
fun CommonAlertDialog(
    title: String,
    message: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    messageTextColor: Color = MaterialTheme.colorScheme.onSurface,
    titleTextColor: Color = MaterialTheme.colorScheme.onSurface,
    buttonBackgroundColor: Color = MaterialTheme.colorScheme.primary,
    buttonTextColor: Color = Color.White,
    cancelable: Boolean = false
) {
    // This flag is only set when a cancel is allowed, and it stays true while the call remains
    // composed. Only leaving composition resets it.
    var dismissed by remember { mutableStateOf(false) }
    if (dismissed) return
    // Unless cancelable, dismiss requests are ignored, so back presses and outside taps leave the
    // dialog open. It stays on screen while composed, so onButtonClick must stop composing it to close it.
    AlertDialog(
        onDismissRequest = { if (cancelable) dismissed = true },
        confirmButton = {
            Button(
                onClick = onButtonClick,
                colors = ButtonDefaults.buttonColors(containerColor = buttonBackgroundColor)
            ) {
                // The explicit color here overrides the content color that buttonColors would
                // supply.
                Text(text = buttonText, color = buttonTextColor)
            }
        },
        title = {
            Text(
                text = title,
                color = titleTextColor
            )
        },
        text = {
            Text(
                text = message,
                color = messageTextColor
            )
        },
        containerColor = containerColor,
        modifier = modifier
    )
}
