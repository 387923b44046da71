/*
 * Watches the index of the last visible row and requests the next page for the selected tab when
 * the user reaches the end of the list.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.android.viewmodel.TicketViewModel
import com.api.model.ticket.Ticket
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the last loaded ticket becomes visible.
internal class LoadMoreCollector(
    private val viewModel: TicketViewModel,
    private val selectedTab: MutableState<TicketTab>,
    private val tickets: State<List<Ticket>>
) : FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        val tab = selectedTab.value
        // The tab is read at emit time, so after a tab switch the flag for the newly selected tab
        // is the one checked.
        val hasMoreTickets = when (tab) {
            TicketTab.Open -> viewModel.openHasMoreTickets
            TicketTab.Closed -> viewModel.closedHasMoreTickets
        }
        val lastIndex = tickets.value.lastIndex
        // With 20 tickets the load fires only when index 19 is the last visible row and more
        // tickets remain; a null index, meaning no rows are visible, never triggers a load.
        if (value != null
            && value == lastIndex
            && hasMoreTickets
            && tickets.value.isNotEmpty()
        ) {
            viewModel.loadTickets(selectedTab.value) {}
        }
    }
}
