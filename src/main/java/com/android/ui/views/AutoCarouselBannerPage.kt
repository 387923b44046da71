/*
 * Renders one page of a looping banner pager as a clickable card that shrinks and fades as it
 * moves away from the current position. The page index is mapped onto the item list with
 * wrap-around copies at both ends. The pager's page and offset fraction set scale and alpha
 * through a graphics layer. A tap clears the shared auto-scroll flag and then passes the item's
 * content to the click callback.
 */
package com.android.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.fontscaling.MathUtils
import com.android.viewmodel.SubscriberViewModel
import com.api.model.BanglaContent

internal class AutoCarouselBannerPage(
    private val realSize: Int,
    private val imageList: List<CardItem>?,
    private val pagerState: PagerState,
    private val onItemClick: (BanglaContent?) -> Unit,
    private val autoScrollEnabled: MutableState<Boolean>,
    private val subscriberViewModel: SubscriberViewModel
) {
    @Composable
    operator fun invoke(
        scope: PagerScope,
        page: Int
    ) {
        // Pages 0 and realSize + 1 are wrap-around copies of the last and the first item
        val item = imageList?.getOrNull(if (page == 0) this.realSize - 1 else if (page == this.realSize + 1) 0 else page - 1)
        // This is the distance in pages from the pager's current position. For example,
        // currentPage 2 with fraction 0.3 and page 3 gives |2 - 3 + 0.3| = 0.7.
        val pageOffset = kotlin.math.abs(this.pagerState.currentPage - page + this.pagerState.currentPageOffsetFraction)
        // The distance is clamped to 0..1, so the current page gets 1.0 and pages one or more away
        // get 0.85. A distance of 0.7 gives 0.85 + 0.15 * 0.3 = 0.895.
        val scale = MathUtils.lerp(0.85f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
        // This uses the same curve from 0.5 to 1.0, so a distance of 0.7 gives 0.65.
        val alpha = MathUtils.lerp(0.5f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
        val pageModifier = Modifier.graphicsLayer {
            this.scaleX = scale
            this.scaleY = scale
            this.alpha = alpha
        }
        Card(
            modifier = pageModifier.clickable {
                // Auto-scroll is switched off on every tap. The callback gets null when the list
                // is null or the index falls outside it.
                this.autoScrollEnabled.value = false
                this.onItemClick.invoke(item?.content)
            },
            shape = RoundedCornerShape(15.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            AutoCarouselBanner3Card(item, onItemClick, subscriberViewModel, autoScrollEnabled)(this)
        }
    }
}
