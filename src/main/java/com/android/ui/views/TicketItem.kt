/*
 * Renders ticket rows for a lazy list: TicketItem looks up the ticket by index and wires up a
 * navigation click, while TicketListItem draws the card.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.android.ui.theme.gray7
import com.android.utils.formatLocal
import com.api.model.ticket.Ticket

private class TicketItem(
    private val items: List<Ticket>,
    private val navController: NavController
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val ticket = items[index]
        // Remembered per NavController, so recomposition reuses one click handler instead of
        // creating a new action each time.
        val onClick = remember(navController) { OpenTicketAction(navController) }

        TicketListItem(ticket, onClick)
    }
}

/** One ticket row: title, request id with category, date, status and comment count. */
@Composable
fun TicketListItem(ticket: Ticket, onClick: (Ticket) -> Unit) {
    // Modifier order matters: the first padding is an outer margin outside the rounded background,
    // clickable covers the background area, and the last padding insets the text inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .background(gray7, RoundedCornerShape(8.dp))
            .clickable { onClick(ticket) }
            .padding(12.dp)
    ) {
        Text(text = ticket.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(text = "#${ticket.requestId} · ${ticket.category}", color = Color.Gray, fontSize = 12.sp)
        Row {
            // The weighted date takes the remaining width, which pushes the status and count to
            // the end of the row.
            Text(text = formatLocal(ticket.created), modifier = Modifier.weight(1f), color = Color.Gray, fontSize = 12.sp)
            // A null comment count is shown as 0.
            Text(text = "${ticket.requestStatus} · ${ticket.commentCount ?: 0}", color = Color.Gray, fontSize = 12.sp)
        }
    }
}
