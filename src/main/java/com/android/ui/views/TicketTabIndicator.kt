/*
 * Draws a 1dp line under the selected ticket tab, coloured by getGradient1 from the view model's
 * appColors.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.height
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ui.theme.getGradient1
import com.android.viewmodel.SubscriberViewModel

class TicketTabIndicator(
    private val subscriberViewModel: SubscriberViewModel,
    private val selectedTab: MutableState<TicketTab>,
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        TabRowDefaults.Indicator(
            modifier = with(TabRowDefaults) {
                // Positions are indexed by the selected tab's enum ordinal, so tabs must be laid
                // out in enum order or this throws. Reading selectedTab.value here moves the
                // indicator when the selection changes.
                Modifier.tabIndicatorOffset(tabPositions[selectedTab.value.ordinal])
            }.height(1.dp),
            color = getGradient1(subscriberViewModel.appColors),
        )
    }
}
