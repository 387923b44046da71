/*
 * Watches visible item indices and, when one nears the end of the rail's list, asks the view model
 * for the next page. Shared hasMore and currentPage states track paging, and loading allows one
 * request at a time.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.android.viewmodel.ContentViewModel
import com.api.model.BanglaContent
import com.api.model.screenConfig.Rail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Collector class for paging logic
internal class PostersRowPagingCollector<T : Any>(
    private val isContinueWatching: Boolean,
    private val rail: Rail,
    private val mixedList: List<BanglaContent>,
    private val coroutineScope: CoroutineScope,
    private val hasMore: MutableState<Boolean>,
    private val currentPage: MutableState<Int>,
    private val contentViewModel: ContentViewModel
) : FlowCollector<Int?> {
    private var loading = false

    override suspend fun emit(index: Int?) {
        // These rail kinds are never paged.
        if (isContinueWatching || rail.type == "personalised" || rail.apiPath?.contains("continue") == true || rail.basePath?.contains("firebase") == true) return
        // Load the next page once the visible index gets close to the end of the list
        if (index != null && index >= mixedList.size - (if (rail.layout?.contains("circular", true) == true) 5 else 3) && hasMore.value && !loading) {
            // Example: with 20 items, a plain rail triggers from index 17 and a circular one from
            // index 15.
            loading = true
            val nextPage = currentPage.value + 1
            // The completion handler clears loading even after a failure or cancellation, so later
            // indices can retry.
            coroutineScope.launch {
                val newHasMore = contentViewModel.loadNextPage(rail, nextPage)
                currentPage.value = nextPage
                // A null result keeps the old hasMore value, but the page still advances.
                newHasMore?.let { hasMore.value = it }
            }.invokeOnCompletion { loading = false }
        }
    }
}
