/*
 * Draws one lazy-list row for a channel: square artwork, a title line, a genre line, and a play
 * icon when the channel is the one now playing. The row is drawn by calling the instance with an
 * index into items. That element must be a BanglaContent, since it is cast without a check.
 * Tapping the row runs a remembered ChannelClickAction, which hands the channel to onChannelClick.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.isNotNull
import com.api.model.BanglaContent

class GenreChannelItem(
        private val items: List<Any>,
        private val onChannelClick: (BanglaContent) -> Unit,
        private val subscriberViewModel: SubscriberViewModel,
        private val currentContentId: String?,
        private val appLanguage: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A non-BanglaContent element throws ClassCastException here, and an index outside items
        // throws IndexOutOfBoundsException.
        val content = items[index] as BanglaContent
        // The click handler is kept across recompositions for the same callback and channel.
        val onClick = remember(onChannelClick, content) { ChannelClickAction(onChannelClick, content) }
        // Padding comes before clickable, so the 8dp vertical margin lies outside the tappable
        // area.
        val modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp)
                .clickable(
                        onClick = onClick
                )
        Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                    painter = rememberAsyncImagePainter(subscriberViewModel.getImage(content.getImageBasedOnImageRatio("1:1")?.path)),
                    contentDescription = content.title,
                    modifier = Modifier.size(60.dp).aspectRatio(1f)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Text(
                        color = Color.White,
                        text = if (content.channelNo.isNotNull()) "${content.channelNo}.${content.getTitle(appLanguage)}" else content.getTitle(appLanguage) ?: ""
                )
                Text(
                        color = Color.Gray,
                        text = content.genres?.firstOrNull().orEmpty(),
                        fontSize = 12.sp
                )
            }
            // Only the row whose id equals currentContentId gets the play marker.
            if (content.id == currentContentId) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.height(35.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}
