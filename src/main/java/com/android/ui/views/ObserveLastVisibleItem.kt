/*
 * Turns the list's scroll state into a flow of last-visible-row indexes and hands each index to
 * LoadMoreCollector for paging.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.android.viewmodel.TicketViewModel
import com.api.model.ticket.Ticket

suspend fun observeLastVisibleItem(
    listState: LazyListState,
    viewModel: TicketViewModel,
    selectedTab: MutableState<TicketTab>,
    tickets: State<List<Ticket>>
) {
    // snapshotFlow emits only when the index changes, so staying at the end of the list does not
    // request further pages.
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
        .collect(
            LoadMoreCollector(
                viewModel = viewModel,
                selectedTab = selectedTab,
                tickets = tickets
            )
        )
}
