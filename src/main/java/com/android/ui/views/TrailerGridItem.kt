/*
 * Draws one trailer cell of a lazy grid: a landscape poster with a centered play icon and a
 * duration badge in the top-end corner. The class is itself a composable function of grid scope
 * and index, so an instance can be handed straight to a grid as item content. It finds the trailer
 * by index in the list given at construction. The image painter loads whatever the subscriber view
 * model returns for the first image path, and a gray box of the same size stands in when there is
 * no path.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.android.R
import com.android.ui.theme.gray13
import com.android.ui.theme.gray6
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.formatHmsCompact
import com.api.model.BanglaContent

class TrailerGridItem(
    private val items: List<BanglaContent.Trailers>,
    private val subscriberViewModel: SubscriberViewModel
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be below items.size, or this throws, so the grid's item count has to come
        // from the same list.
        val item = items[index]
        Box(
            modifier = responsiveCarouselPoster("LANDSCAPE", 150.dp).clip(RoundedCornerShape(3.dp)),
            contentAlignment = Alignment.Center
        ) {
            // getImage is called even when the path is null; its result is only used when the
            // check below finds a non-empty path.
            val poster = subscriberViewModel.getImage(item.images?.firstOrNull()?.path)
            val path = item.images?.firstOrNull()?.path

            // This is true only with a non-empty path, so a missing image list, an empty list or
            // an empty path string all lead to the placeholder.
            if (!path.isNullOrEmpty()) {
                Image(
                    painter = rememberAsyncImagePainter(poster),
                    contentDescription = null,
                    modifier = responsiveCarouselPoster("LANDSCAPE", 150.dp)
                        .clip(RoundedCornerShape(3.dp)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder repeats the poster's size and clip so that cells with and
                // without images line up in the grid.
                Box(
                    modifier = responsiveCarouselPoster("LANDSCAPE", 150.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(gray13)
                )
            }

            // Play icon overlay
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_play_circle),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = gray6
            )

            // Duration badge (top-end corner)
            val formattedTime = formatHmsCompact(90f)
            // Modifier order matters here: the first padding insets the badge from the corner
            // before the dark background is drawn, and the second pads the text inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(2.dp))
                    .padding(horizontal = 5.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Setting the line height equal to the font size and turning off font padding
                // keeps the badge no taller than the small text.
                Text(
                    text = formattedTime,
                    fontSize = 9.sp,
                    color = Color.White,
                    lineHeight = 9.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}
