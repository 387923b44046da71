/*
 * Draws one clickable day cell of a date row as a fixed-width, 40dp-high box. The cell is labelled
 * with the today string or a short weekday and day number. Selection comes from comparing the
 * cell's date with the selected date. A click hands the date to the callback through a remembered
 * DateSelectAction.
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
import androidx.compose.runtime.remember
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

/**
 * One day in the program guide date row. The selected day is drawn in white with a red
 * underline; inside the player the cell gets a dark gray border.
 */
class ProgramGuideDateItem(
    private val items: List<LocalDate>,
    private val selectedDate: LocalDate?,
    private val onDateSelected: (LocalDate) -> Unit,
    private val fromPlayer: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index lies outside items.
        val date = items[index]
        // A null selectedDate equals no date, so then no cell shows as selected.
        val isSelected = date == selectedDate
        // Keyed on callback and date, so the same action object survives recompositions until
        // either changes.
        val onClick = remember(onDateSelected, date) { DateSelectAction(onDateSelected, date) }
        Box(
            modifier = Modifier
                .width(timeSlotWidth)
                .height(40.dp)
                .background(Color.Transparent)
                .clickable(onClick = onClick)
                .border(1.dp, if (fromPlayer) Color.DarkGray else Color.Transparent, RectangleShape)
        ) {
            // Compared with the device's current date at each composition. Other days use the
            // default locale, with a day-of-month of 5 shown as "05" after the weekday
            // abbreviation.
            val label = if (date == LocalDate.now()) {
                stringResource(R.string.today)
            } else {
                date.format(DateTimeFormatter.ofPattern("EEE dd"))
            }
            Text(
                text = label,
                modifier = Modifier.align(Alignment.Center),
                color = if (isSelected) Color.White else timeSlotColor,
                fontSize = 12.sp,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold)
            )
            // The 2dp red bar is aligned to the bottom of the box and spans its width, forming the
            // underline beneath the label.
            if (isSelected) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .background(Color.Red)
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }
}
