/*
 * Click handler that navigates to the ticket detail route built from the ticket's request id.
 */
package com.android.ui.views

import androidx.navigation.NavController
import com.android.Route
import com.api.model.ticket.Ticket

internal class OpenTicketAction(
    private val navController: NavController
) : (Ticket) -> Unit {

    override fun invoke(ticket: Ticket) {
        navController.navigate(
            Route.ViewTickets.create(ticket.requestId)
        )
    }
}
