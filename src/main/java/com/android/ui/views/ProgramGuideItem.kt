/*
 * Draws one row of a programme guide inside a lazy list, picking the programme by index from a
 * list held by the class. The row shows the start time, title and synopsis, then a live badge or a
 * notification button, depending on the programme's state. A current programme also gets a red
 * progress bar showing how much of its run has passed. A horizontal divider ends every row. Clicks
 * on the row and on the button go back to the caller through the two callbacks given to the
 * constructor.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.R
import com.android.ui.theme.Gray9
import com.api.apiutils.getCurrentTimeInMillisecond
import com.api.apiutils.getTimeFromIsoStringUsingDate
import com.api.apiutils.getTimeInMillisecond
import com.api.apiutils.progress
import com.api.model.Programmes

/**
 * Holds the whole list so that each call to invoke can render one row, and applies the supplied
 * gray to text in rows that are not current.
 */
class ProgramGuideItem(
    private val items: List<Programmes>,
    private val onProgramClick: (Programmes) -> Unit,
    private val gray7A7E81: Color,
    private val onNotificationClick: (Programmes) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within the list's bounds; otherwise this throws IndexOutOfBoundsException.
        val item = items[index]

        Row(
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 12.dp)
                .fillMaxWidth()
                .clickable {
                    // A click anywhere in the row hands the whole programme to onProgramClick.
                    onProgramClick(item)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = getTimeFromIsoStringUsingDate(item.start ?: ""),
                color = if (item.isCurrent == true) Color.White else gray7A7E81,
                fontSize = 20.sp,
                lineHeight = 23.sp
            )
            Spacer(modifier = Modifier.width(5.dp))
            // weight(1f) makes the text column take the width left over, so the badge or icon
            // stays at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.title ?: "",
                    modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                    color = if (item.isCurrent == true) Color.White else gray7A7E81,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    lineHeight = 13.sp
                )
                // The short synopsis is used only when fullSynopsis is null, not when it is empty.
                Text(
                    text =  item.fullSynopsis ?:item.shortSynopsis?:"",
                    color = gray7A7E81,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    lineHeight = 13.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }


            // Current programmes get the live badge, and only non-current programmes whose
            // isFutureProgram returns true get the bell; any other programme gets neither.
            if (item.isCurrent == true) {
                Text(
                    text = stringResource(R.string.live),
                    modifier = Modifier
                        .padding(top = 2.dp, bottom = 2.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 2,
                    lineHeight = 10.sp
                )

            } else if (item. isFutureProgram()== true) {


                IconButton(
                    onClick = {
                        onNotificationClick(item)
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.Notifications,
                        contentDescription = null
                    )
                }
            }

        }


        // The progress bar is drawn only for the current programme, between the row and the
        // divider.
        if (item.isCurrent == true) {

            // A current programme needs both start and stop; if either is null, !! throws
            // NullPointerException.
            val start = item.start?.let { it.getTimeInMillisecond() }!!
            val end = item.stop?.let { it.getTimeInMillisecond() }!!
            val current = getCurrentTimeInMillisecond()
            // Elapsed share of the running programme, measured in whole minutes
            val startCurrent = start/60000
            val endCurrent = end/60000
            val currentCurrent = current/60000
            // Both differences are in whole minutes, so a 30-minute programme that is 12 minutes
            // in gives total 30 and partial 12.
            val total = (endCurrent - startCurrent)
            val partial = (currentCurrent - startCurrent)
            // Dividing by 100f turns the result of progress into the fraction that fillMaxWidth
            // uses below.
            val progress = total.progress(partial) / 100f

            // The white 3dp track is inset 60dp at the start and 50dp at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 60.dp, end = 50.dp, bottom = 6.dp, top = 2.dp)
                    .height(3.dp)
                    .background(Color.White, shape = RoundedCornerShape(3.dp))
            ) {
                // The red fill covers the progress fraction of the track's width, starting from
                // its start edge.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .background(Color.Red)
                )
            }
        }

        // The divider is drawn after every row, below the progress bar when there is one.
        HorizontalDivider(
            modifier = Modifier,
            thickness = 1.dp,
            color = Gray9
        )

    }
}
