/*
 * Draws one ticket tab's title, styled by whether its position is the selected one.
 */
package com.android.ui.views

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.R

class TicketTabLabel(
    private val tab: TicketTab,
    private val idx: Int,
    private val selectedTab: MutableState<TicketTab>
) {
    @Composable
    operator fun invoke() {
        // R.string.open is used for TicketTab.Open and R.string.close for any other tab.
        // Highlighting compares idx with the selected ordinal: with idx 1 and ordinal 1 the label
        // is white and bold, otherwise it is gray and normal weight.
        Text(
            text = stringResource(if (tab == TicketTab.Open) R.string.open else R.string.close),
            color = if (selectedTab.value.ordinal == idx) Color.White else Color.Gray,
            fontSize = 18.sp,
            fontWeight = if (selectedTab.value.ordinal == idx) FontWeight.Bold else FontWeight.Normal,
            lineHeight = 18.sp,
            style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(false)),
        )
    }
}
