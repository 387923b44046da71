/*
 * Draws one Tab per TicketTab entry; a click selects that tab, shows the progress indicator and
 * reloads that tab, and the load callback then clears the progress flag.
 */
package com.android.ui.views

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.android.viewmodel.TicketViewModel

internal class TicketTabsContent(
    private val selectedTab: MutableState<TicketTab>,
    private val viewModel: TicketViewModel,
    private val showProgress: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        TicketTab.entries.forEachIndexed { index, tab ->
            val selected = selectedTab.value.ordinal == index
            // Keyed on the tab, so each tab keeps one stable click lambda across recompositions.
            val onClick = remember(selectedTab, tab, viewModel) {
                {
                    selectedTab.value = tab
                    showProgress.value = true
                    // Progress is cleared only when loadTickets invokes this callback.
                    viewModel.loadTickets(tab, true) {
                        showProgress.value = false
                    }
                }
            }

            Tab(
                selected = selected,
                onClick = onClick,
                text = { TicketTabLabel(tab, index, selectedTab)() }
            )
        }
    }
}
