/*
 * Turns near-end signals into requests for the next batch of a home page. Only a true signal
 * advances the shared page counter, and only while more pages remain and the view model is not
 * loading. The counter is raised first, and that page is then requested.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.android.viewmodel.ContentViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class HomeLoadMoreCollector(
    private val vm: ContentViewModel,
    private val pageId: String?,
    private val hasMorePages: State<Boolean>,
    private val currentPage: MutableIntState
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && this.hasMorePages.value && !this.vm.loading) {
            val nextPage = this.currentPage.intValue + 1
            this.currentPage.intValue = nextPage
            // A null page id is sent as an empty string.
            this.vm.loadNextBatchIfNeeded((this.pageId ?: ""), this.currentPage.intValue)
        }
    }
}
