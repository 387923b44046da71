/*
 * Shows a row of ticket tabs above the tickets for the selected tab, and reloads that list
 * whenever the tab changes. The selected tab and the progress flag are mutable state shared with
 * the caller. A launched effect sets the flag around the view model's ticket fetch, and tab clicks
 * are ignored while the flag is set. The body then shows a spinner, an empty-state message, or a
 * lazy list keyed by request ID.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.BubblesCircularProgress
import com.android.ui.theme.black2
import com.android.ui.theme.gradient1
import com.android.viewmodel.SubscriberViewModel
import com.android.viewmodel.TicketViewModel
import com.api.model.ticket.Ticket

/**
 * The tickets state is only read here; it is expected to change as a result of
 * viewModel.getTickets.
 */
@Composable
fun TicketScreenContent(paddingValues: PaddingValues,
                        selectedTab: MutableState<TicketTab>,
                        viewModel: TicketViewModel,
                        listState: LazyListState,
                        tickets: State<List<Ticket>>,
                        subscriberViewModel: SubscriberViewModel,
                        navController: NavController,
                        showProgress: MutableState<Boolean>) {

    // Only the top inset from paddingValues is applied; the bottom uses a fixed 65 dp instead.
    Column(
            modifier = Modifier
                    .padding(top = paddingValues.calculateTopPadding(), bottom = 65.dp)
                    .fillMaxSize()
    ) {
        // Tabs are emitted in TicketTab.values() order, so a tab's position equals its ordinal,
        // which both the selected index and the indicator rely on.
        TabRow(
                selectedTabIndex = selectedTab.value.ordinal,
                containerColor = black2, contentColor = Color.White,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.value.ordinal]),
                            color = subscriberViewModel.appColors.gradient1
                    )
                },
                divider = {},
                tabs = {
                    TicketTab.values().forEach { tab ->
                        Tab(
                                selected = selectedTab.value == tab,
                                onClick = {
                                    if (!showProgress.value) {
                                        // Ignored while showProgress is true, so the tab cannot
                                        // change during a load.
                                        selectedTab.value = tab
                                    }
                                },
                                text = { Text(text = tab.name) }
                        )
                    }
                }
        )

        // Reload the tickets whenever the selected tab changes
        LaunchedEffect(selectedTab.value) {
            // This effect restarts on each change of the selected tab; the flag stays true until
            // the suspending getTickets call returns.
            showProgress.value = true
            viewModel.getTickets(selectedTab.value)
            showProgress.value = false
        }

        // Keep track of list state to detect scrolling and changes
        LaunchedEffect(selectedTab.value, listState) {
            // Reads the list as it stands when the effect starts, and scrolls to the first item
            // only if that list is not empty.
            if (tickets.value.isNotEmpty()) {
                listState.scrollToItem(0)
            }
        }

        // Progress takes precedence, so the previous tab's tickets are hidden while a reload runs.
        if (showProgress.value) {
            BubblesCircularProgress(color = subscriberViewModel.appColors.gradient1)
        } else if (tickets.value.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.no_tickets_available))
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // Keying by requestId lets Compose keep item state across reloads; LazyColumn
                // throws if two tickets share a requestId.
                items(tickets.value, key = { it.requestId }) { ticket ->
                    TicketListItem(ticket, OpenTicketAction(navController))
                }
            }
        }
    }
}
