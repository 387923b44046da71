/*
 * An icon button for a row that sets the shared showCreateTicket flag to true on each tap. Nothing
 * here sets it back to false.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.android.R

class TicketScreenCreateButton(
    private val showCreateTicket: MutableState<Boolean>,
) {
    @Composable
    fun RowScope.invoke() {
        // Remembered without keys, so one lambda is kept across recompositions. It writes to the
        // MutableState given at construction.
        val onOpenCreateTicket = remember {
            { showCreateTicket.value = true }
        }
        IconButton(onClick = onOpenCreateTicket) {
            Icon(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.ic_add),
                contentDescription = null,
            )
        }
    }
}
