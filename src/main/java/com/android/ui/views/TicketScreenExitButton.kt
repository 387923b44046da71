/*
 * A back-arrow icon button that calls onExit on each tap.
 */
package com.android.ui.views

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.android.R

class TicketScreenExitButton(
    private val onExit: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // onExit is passed through unchanged, so the caller decides what exiting does, and it runs
        // again on repeated taps.
        IconButton(
            onClick = onExit,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.back_arrow),
                contentDescription = null,
            )
        }
    }
}
