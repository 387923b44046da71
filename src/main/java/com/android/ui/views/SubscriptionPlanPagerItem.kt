/*
 * Renders one page of the plan pager, deriving a scale and alpha from how far that page sits from
 * the pager's current scroll position, then applying them with a centred, fixed-height,
 * rounded-corner layout to the page's plan card.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.android.utils.lerp
import com.api.model.Plan
import kotlin.math.abs

// Page content of the plans pager: scales and fades cards by their distance from the current page
@Composable
internal fun PagerScope.PlanPagerItem(
    page: Int,
    pagerState: PagerState,
    boxScope: BoxScope,
    plansList: State<List<Plan>?>
) {
    // Distance in pages, including the partial swipe: currentPage 2, page 3 and offset fraction
    // 0.25 give |−1 + 0.25| = 0.75.
    val pageOffset =
        abs((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
    // Clamping makes every page one or more pages away get the same fraction, 0.
    val selectedScale = lerp(0.86f, 1.0f, 1f - pageOffset.coerceIn(0f, 1f))
    val selectedAlpha = lerp(0.7f, 1.0f, 1f - pageOffset.coerceIn(0f, 1f))
    // When the list is non-null, page must be a valid index into it; a null list gives a null
    // plan.
    val plan = plansList.value?.get(index = page)
    // Running in the caller's BoxScope is what makes align available.
    boxScope.run {
        val modifier = Modifier
            .graphicsLayer {
                scaleX = selectedScale
                scaleY = selectedScale
                alpha = selectedAlpha
            }
            .fillMaxWidth()
            .height(height = 400.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .align(alignment = Alignment.Center)

        PlanCard(plan = plan, modifier = modifier)
    }
}
