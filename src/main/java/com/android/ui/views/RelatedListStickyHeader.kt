/*
 * Draws a bordered header that shows the selected season's title in the app language, for use as a
 * lazy-list item. Tapping it sets the shared expanded flag to true; this header never sets the
 * flag back to false. The title comes from the selected-season state. An 8 dp spacer follows the
 * box.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.android.ui.theme.black
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.getTitleForLanguage
import com.api.model.BanglaContent

internal class RelatedListStickyHeader(
    private val expanded: MutableState<Boolean>,
    private val subscriberViewModel: SubscriberViewModel,
    private val selectedSeason: MutableState<BanglaContent?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Padding comes after background, so the black fill covers the whole bordered box while
        // the title is inset 16 dp horizontally and 12 dp vertically.
        Box(
            modifier =
                androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .border(
                        androidx.compose.foundation.BorderStroke(1.dp, androidx.compose.ui.graphics.Color.Gray),
                        androidx.compose.foundation.shape
                            .RoundedCornerShape(4.dp),
                    ).clickable { setRelatedListExpanded(expanded, true) }
                    .background(black)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .zIndex(1f),
            contentAlignment = androidx.compose.ui.Alignment.TopStart,
        ) {
            // Shows an empty title when no season is selected or when the language lookup yields
            // null, because the elvis applies to the whole chain.
            val title =
                relatedListSelectedSeason(selectedSeason)
                    ?.getTitleForLanguage(subscriberViewModel.getAppLanguageCode())
                    ?: ""
            androidx.compose.material3.Text(title, color = androidx.compose.ui.graphics.Color.White)
        }
        // The spacer is outside the box, so the 8 dp gap below the header is not part of the
        // clickable area.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
