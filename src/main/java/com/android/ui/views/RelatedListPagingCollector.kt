/*
 * Watches scroll positions and asks for the next page of related content once the last visible
 * item is within three places of the end. Each emitted list holds the last visible index, the
 * total item count and the visible count, in that order. The collector reads shared Compose state
 * to see whether more pages exist and whether a load is already running. It increments the page
 * counter before fetching, then passes the path, the new page and the rail title to the view
 * model.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.android.viewmodel.DetailsScreenViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class RelatedListPagingCollector<T>(
    private val hasMorePages: State<Boolean>,
    private val isLoadingNextPage: State<Boolean>,
    private val currentPage: MutableIntState,
    private val apiPath: MutableState<String?>,
    private val detailsScreenViewModel: DetailsScreenViewModel,
    private val railTitle: String,
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // Destructuring reads three elements, so a shorter list throws.
        val (lastVisibleItemIndex, totalItems, visibleItemsCount) = value

        // Check if we've reached the end of the list
        if (relatedListHasMorePages(hasMorePages) && !relatedListIsLoadingNextPage(isLoadingNextPage) && lastVisibleItemIndex != -1) {
            // Example: with 20 items, last visible indices of 17 and above trigger loading,
            // because 17 >= 20 - 3.
            if (lastVisibleItemIndex >= totalItems - 3) {
                // Load next page
                setRelatedListCurrentPage(currentPage, relatedListCurrentPage(currentPage) + 1)
                val path = relatedListApiPath(apiPath)
                if (path != null) {
                    // Reads the counter again, so the fetch receives the page number it was just
                    // raised to.
                    detailsScreenViewModel.fetchRelatedData(path, relatedListCurrentPage(currentPage), true, railTitle)
                }
            }
        }
    }
}
