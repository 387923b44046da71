/*
 * Renders one card in a lazy row of related content, drawing the item at a given index from the
 * held list. The card shows a 16:9 thumbnail loaded asynchronously and a "now playing" overlay
 * when the item's id equals nowPlayingId. Below the thumbnail it shows a one-line localized title
 * and a compact duration, plus a three-line synopsis when isEpisodes is set. Tapping anywhere on
 * the card passes that item to onItemClick. The title and synopsis language comes from the player
 * view model's preference manager.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import coil.compose.rememberAsyncImagePainter

import com.android.R
import com.android.viewmodel.PlayerScreenViewModel
import com.android.viewmodel.SubscriberViewModel
import com.android.ui.theme.gray3
import com.android.ui.theme.gray4
import com.android.ui.theme.gray13
import com.api.apiutils.formatHmsCompact
import com.api.model.BanglaContent

/**
 * Holds the data and callbacks every card shares, so Content needs only an index. That index must
 * exist in items, because Content reads it directly.
 */
class RelatedContentItem(
    private val items: List<BanglaContent>,
    private val onItemClick: (BanglaContent) -> Unit,
    private val subscriberViewModel: SubscriberViewModel,
    private val playerScreenViewModel: PlayerScreenViewModel,
    private val isEpisodes: Boolean,
    private val nowPlayingId: String
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block such as a LazyRow items lambda.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val post = items[index]

        // Asks for the image variant matching the 16:9 ratio and resolves its path through the
        // subscriber view model. When no such variant exists, a null path is passed on.
        val relatedAsset =
            subscriberViewModel.getImage(post.getImageBasedOnImageRatio("16:9")?.path)

        // The fixed 200dp width keeps every card the same width in the row. The clickable wraps
        // the whole column, so the image and all the text react to a tap.
        Column(
            modifier = Modifier
                .width(200.dp)
                .clickable {
                    onItemClick(post)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box stacks the now-playing overlay over the bottom edge of the thumbnail.
            Box (modifier = Modifier) {
                // 1.7777778 is 16 divided by 9, matching the requested image ratio. For example, a
                // 200dp-wide card gets a thumbnail about 112.5dp tall.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = relatedAsset
                    ),
                    contentDescription = post.title,
                    modifier = Modifier
                        .aspectRatio(1.7777778f)
                        .clip(RoundedCornerShape(12.dp))
                )
                // Overlay marking the item that is currently playing
                if (post.id == nowPlayingId) {
                    // Only the bottom corners are rounded, using the same 12dp radius, so the
                    // overlay lines up with the clipped thumbnail. Alpha 0x85 is 133 of 255, so
                    // the black is about 52% opaque.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .align(Alignment.BottomCenter)
                            .clip(
                                RoundedCornerShape(
                                    bottomEnd = 12.dp,
                                    bottomStart = 12.dp
                                )
                            )
                            .background(Color(0x85000000))
                    ) {
                        // The label is centred inside the 30dp strip.
                        Text(
                            text = stringResource(R.string.now_playing),
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = gray3,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 14.sp,
                        )
                    }
                }
            }


            // A null title shows as empty text. Long titles are cut to one line with an ellipsis.
            Text(
                text = post.getTitle(playerScreenViewModel.prefManager.getAppLanguage()) ?: "",
                color = gray3,
                fontSize = 14.sp,
                lineHeight = 16.sp,
                modifier = Modifier.padding(
                    start = 6.dp,
                    end = 6.dp,
                    top = 6.dp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // A missing duration is formatted as zero.
            Text(
                text = formatHmsCompact(post.duration ?: 0.0f),
                color = gray4,
                fontSize = 11.sp,
                lineHeight = 13.sp,
                modifier = Modifier.padding(
                    start = 6.dp,
                    end = 6.dp
                )
            )

            // The synopsis appears only in episode lists and is capped at three lines with an
            // ellipsis.
            if (isEpisodes) {
                Text(
                    text = post.getI18nFullSynopsis(playerScreenViewModel.prefManager.getAppLanguage()),
                    color = gray13,
                    fontSize = 11.sp,
                    lineHeight = 13.sp,
                    modifier = Modifier.padding(
                        start = 6.dp,
                        end = 6.dp
                    ),

                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
    }
}
