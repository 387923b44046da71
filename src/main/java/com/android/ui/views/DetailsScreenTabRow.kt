/*
 * Renders a scrollable tab row with one tab per rail in railsState, driven by the shared
 * selectedTab index. Tapping a tab writes its index into selectedTab. The indicator and each tab's
 * label styling both read that index, so the row recomposes to show the new selection. Each label
 * uses the entry in episodeRailTitle for that index if there is one, and otherwise the rail's own
 * title in the subscriber's language.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.ui.theme.gradient1
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.getTitleForRails
import com.api.model.screenConfig.Rails

class DetailsScreenTabRow(
    private val selectedTab: MutableIntState,
    private val subscriberViewModel: SubscriberViewModel,
    private val railsState: State<Rails?>,
    private val episodeRailTitle: SnapshotStateMap<Int, String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val selectedIdx = selectedTab.intValue
        // Zero edge padding keeps the first tab flush with the edge, and the empty divider drops
        // the default underline. The indicator is drawn only while selectedTab is below the rail
        // count.
        ScrollableTabRow(
            selectedTabIndex = selectedIdx,
            containerColor = Color.Black,
            contentColor = Color.White,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                tabPositions.getOrNull(selectedTab.intValue)?.let { position ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier
                            .tabIndicatorOffset(position)
                            .height(1.dp),
                        color = subscriberViewModel.appColors.gradient1,
                    )
                }
            },
            divider = {},
        ) {
            // If Rails or its rail list is null, the row is empty and has no tabs.
            railsState.value?.rail?.forEachIndexed { index, rail ->
                val selected = selectedTab.intValue == index
                Tab(
                    selected = selected,
                    onClick = remember(selectedTab, index) { { selectedTab.intValue = index } },
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    text = {
                        Text(
                            text = episodeRailTitle[index]
                                ?: rail.getTitleForRails(
                                    subscriberViewModel.appLanguageCode,
                                )
                                ?: "",
                            color = if (selectedTab.intValue == index) Color.White else Color.Gray,
                            fontWeight = if (selectedTab.intValue == index) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 12.sp,
                            lineHeight = 12.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                            ),
                        )
                    },
                )
            }
        }
    }
}
