/*
 * Starts a load with progress shown when the selected tab has no tickets yet, and otherwise does
 * nothing.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.android.viewmodel.TicketViewModel

suspend fun loadTicketsIfEmpty(
    viewModel: TicketViewModel,
    selectedTab: MutableState<TicketTab>,
    showProgress: MutableState<Boolean>
) {
    // Only the selected tab's list is checked, so an empty Closed list is ignored while Open is
    // selected.
    val shouldLoad = (selectedTab.value == TicketTab.Open && viewModel.openTickets.value.isEmpty()) ||
            (selectedTab.value == TicketTab.Closed && viewModel.closedTickets.value.isEmpty())
    if (shouldLoad) {
        showProgress.value = true
        viewModel.loadTickets(selectedTab.value, true) {
            showProgress.value = false
        }
    }
}
