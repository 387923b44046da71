package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.api.model.ticket.Ticket

private class TicketItem(
    private val items: List<Ticket>,
    private val navController: NavController
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, which are fixed at construction.
        val ticket = items[index]
        // Remembered per navController, so each recomposition reuses the same handler.
        val onClick = remember(navController) { OpenTicketAction(navController) }

        TicketListItem(ticket, onClick)
    }
}
