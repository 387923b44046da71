/*
 * Renders one rail poster inside a lazy list: invoke takes an item index, stamps that item with a
 * position-based tag and passes it, with the rail's flags, to PosterCard.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.api.model.BanglaContent
import com.api.model.baseConfig.Configuration
import com.api.model.screenConfig.AdsData
import com.api.model.screenConfig.Rail

// Non-composable class for item composable
class PostersRowItemContent(
    private val items: List<BanglaContent>,
    private val rail: Rail,
    private val railPosition: Int?,
    private val onItemClick: (BanglaContent) -> Unit,
    private val onLongItemClick: ((BanglaContent) -> Unit)?,
    private val isLive: Boolean,
    private val layoutDetails: Configuration.LayoutDetails?,
    private val isContinueWatching: Boolean,
    private val adsData: AdsData?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the caller's item count must match this list.
        val banglaContent = items[index]
        banglaContent.apply {
            // Example: id 7, index 2, title Top, position 1 gives P_7_2_Top_1, so the same content
            // in another slot or rail gets a different tag; a null position appears as null.
            sharedImage = "P_${banglaContent.id}_${index}_${rail.title}_${railPosition}"
        }
        // isTopTen is a case-insensitive match on the layout, and a null layout counts as false.
        PosterCard(
            banglaContent = banglaContent,
            onItemClick = onItemClick,
            onLongItemClick = onLongItemClick,
            isLive = isLive,
            layoutDetails = layoutDetails,
            isContinueWatching = isContinueWatching,
            isBannerAd = banglaContent.isBannerAd == true,
            isTopTen = rail.layout?.contains("topTen", true) == true,
            itemIndex = index,
            adsData = adsData
        )
    }
}
