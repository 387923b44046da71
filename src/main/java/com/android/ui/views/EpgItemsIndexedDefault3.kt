/*
 * Renders one channel row of a lazy list by index. It passes the channel, the selected date, the
 * preferences, the guide content and a shared horizontal scroll state into ChannelRowItem.
 */
package com.android.ui.views

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.model.BanglaContent
import com.api.model.ContentList
import com.api.model.Programmes

import java.time.LocalDate

/**
 * Date, preferences and guide list are kept as state holders, so each invocation reads their
 * current values.
 */
class EpgItemsIndexedDefault3(
    private val items: List<BanglaContent>,
    private val subscriberViewModel: SubscriberViewModel,
    private val onPlayClick: (String, BanglaContent) -> Unit,
    private val playEpgProgram: (String, Programmes, BanglaContent) -> Unit,
    private val sharedHorizontalScrollState: ScrollState,
    private val selectedDate: MutableState<LocalDate>,
    private val prefManager: MutableState<PrefManager>,
    private val epgList: State<ContentList?>
) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int
    ) {
        // p2 must be a valid index into items, or the lookup throws.
        val channel = items[p2]
        // Reading .value during composition makes this row recompose when those states change, and
        // every row gets the same ScrollState instance.
        ChannelRowItem(
            channel,
            selectedDate.value,
            prefManager.value,
            subscriberViewModel,
            onPlayClick,
            playEpgProgram,
            epgList.value,
            sharedHorizontalScrollState)
    }
}
