/*
 * Draws one clickable cell in a lazy row of dates. It takes the date at the given index from the
 * list and styles it by whether it equals the selected date. A click only reports that date
 * through the callback. The caller owns the selection and must pass the new selected date back in
 * before the highlight moves.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun LazyItemScope.DateRowItem(
    index: Int,
    items: List<LocalDate>,
    selectedDate: LocalDate,
    onDateSelected: (date: LocalDate) -> Unit
) {
    // The index must lie within items, or this lookup throws.
    val date = items[index]
    val isSelected = date == selectedDate

    Box(
        modifier = Modifier
            .width(timeSlotWidth)
            .height(50.dp)
            .border(1.dp, Color.DarkGray, RectangleShape)
            .background(Color.Transparent)
            .clickable {
                onDateSelected(date)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The date that matches today on the device clock shows a localized label. Every other
        // date shows an abbreviated month, a two-digit day and a four-digit year, formatted with
        // the default locale.
        Text(
            text = if (date == LocalDate.now()) stringResource(R.string.today)
            else date.format(
                DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.getDefault())
            ),
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) Color.White else timeSlotColor,
            fontSize = 12.sp,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontWeight = FontWeight.ExtraBold
            )
        )

        // The selected cell also gets a 3 dp red bar along its bottom edge, on top of the white
        // text.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(Color.Red)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
