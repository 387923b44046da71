package com.android.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ui.theme.white
import com.api.model.Plan

internal class PlanCardContent(
    private val plan: Plan?
) {

    /**
     * Declared on ColumnScope, so it can only be called inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null plan or a null feature list renders an empty padded column. Each feature gets
            // one row, and a divider follows every row but the last.
            plan?.features?.forEachIndexed { index, feature ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is decorative, so accessibility services skip it and read only the
                    // feature text.
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFF37D67A)
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    // Long feature text is cut to a single line.
                    Text(
                        text = feature,
                        color = white,
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
                // Add divider between items except for the last one
                if (index < (plan?.features?.lastIndex ?: 0)) {
                    // The colour is ARGB white at alpha 0x1A, which is 26/255 or about 10%
                    // opacity.
                    Divider(
                        modifier = Modifier.padding(horizontal = 5.dp),
                        thickness = 1.25.dp,
                        color = Color(0x1Affffff)
                    )
                }
            }
        }
    }
}
