/*
 * Draws the underline for a tab row under the currently selected tab. The selected index comes
 * from a MutableIntState shared with the tabs, and the color comes from the view model's theme
 * colors.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.height
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ui.theme.gradient1
import com.android.viewmodel.SubscriberViewModel

class OtpTabIndicator(
    private val subscriberViewModel: SubscriberViewModel,
    private val selectedTab: MutableIntState
) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // A 1.dp-high indicator slides to the selected tab's position and uses the gradient1 color
        // from appColors.
        TabRowDefaults.Indicator(
            modifier = with(TabRowDefaults) {
                // The selected index must be less than tabPositions.size or indexing throws.
                // Reading intValue here moves the indicator whenever the selection changes.
                Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue])
            }.height(1.dp),
            color = subscriberViewModel.appColors.gradient1
        )
    }
}
