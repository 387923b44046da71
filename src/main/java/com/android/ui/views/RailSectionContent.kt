/*
 * Renders one rail of a lazy list by index: the item at that index is cast to a Rail, its contents
 * are looked up by title in the shared rail map, and Section draws it. On a page whose id equals
 * "live-tv", ignoring case, the EPG row is drawn first.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.android.viewmodel.ContentViewModel
import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.screenConfig.Rail

class RailSectionContent(
    val items: List<Any>,
    val pageId: String,
    val onEpgClicked: () -> Unit,
    val navController: NavController,
    val onClick: (BanglaContent) -> Unit,
    val onPlay: (item: BanglaContent?, programmes: List<Programmes>?) -> Unit,
    val onSeeAllClick: (Rail) -> Unit,
    val vm: ContentViewModel,
    val railMapDelegate: State<Map<String, List<BanglaContent>>>,
    ) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a Rail; any other type throws ClassCastException.
        val rail = items.get(index) as Rail
        // A title missing from the map gives an empty list, which also sets Section's empty flag.
        val railList = railMapDelegate.value.get(rail.title) ?: emptyList()
        // On the live TV page the EPG row is shown above the second rail.
        if (
            index == +1
            && pageId.equals("live-tv", true)
        ) {
            val rememberLamb = remember (onEpgClicked) {{ onEpgClicked.invoke() }}
            rememberLamb.let { EPGRow(
                it
            ) }
        }
        Section(
            navController,rail,onClick,onPlay,onSeeAllClick,onEpgClicked,vm,railList.isEmpty(),items = railList,index = index
        )
    }
}
