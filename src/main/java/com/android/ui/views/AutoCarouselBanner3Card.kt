package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.customViews.NetworkImageView
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent

/**
 * item may be null; every value read from it then falls back to empty text or is skipped.
 */
class AutoCarouselBanner3Card(
    private val item: CardItem?,
    private val onItemClick: (BanglaContent?) -> Unit,
    private val subscriberViewModel: SubscriberViewModel,
    private val autoScrollEnabled: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // One radius is shared by the poster clip and the button corners so both shapes match.
        val roundedDp = 15.dp
        // Clipping before the background keeps the poster and scrim inside the rounded corners.
        val modifier = responsiveCarouselPoster("PORTRAIT").clip(RoundedCornerShape(roundedDp))
            .background(color = Color.Transparent)
        // A null item or image URL passes an empty string to NetworkImageView.
        val itemImageUrl = item?.imageUrl ?: ""
        Box(modifier = modifier) {
            NetworkImageView(imageUrl = itemImageUrl)
            // A 24% opaque black overlay drawn over the image darkens it so the white text stays
            // readable.
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(
                        Color.Black.copy(alpha = 0.24f)
                    )
            )
            // Anchored to the bottom centre of the poster with a 24 dp inset on every side.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Titles longer than two lines are cut off at maxLines.
                Text(
                    text = item?.content?.title ?: "",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    maxLines = 2,
                    style = MaterialTheme.typography.headlineSmall
                )
                // Genres are joined with pipes, so Drama and Comedy become "Drama | Comedy"; a
                // null list skips the row, but an empty list still draws empty text.
                item?.content?.genres?.joinToString(" | ")?.let {
                    Text(
                        text = it,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Clears the shared auto-scroll flag before forwarding the item's content, which
                // is null when the item is null.
                GradientM3Button(
                    onClick = {
                        autoScrollEnabled.value = false
                        onItemClick(item?.content)
                    },
                    modifier = Modifier.fillMaxWidth().height(45.dp)
                        .defaultMinSize(minWidth = 150.dp),
                    startColor = getGradient1(subscriberViewModel.appColors),
                    middleColor = getGradient2(subscriberViewModel.appColors),
                    endColor = getGradient3(subscriberViewModel.appColors),
                    rippleColor = getGradient3(subscriberViewModel.appColors),
                    cornerRadius = roundedDp,
                ) {
                    Text(
                        text = stringResource(id = R.string.watch_now),
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
