/*
 * Collects pairs of integers from a flow and passes both values, with the fixed rail title, to the
 * view model's saveListState.
 */
package com.android.ui.views

import com.android.viewmodel.DetailsScreenViewModel
import kotlinx.coroutines.flow.FlowCollector

class RelatedListStateCollector<T>(   private val detailsScreenViewModel: DetailsScreenViewModel ,  private val railTitle:String) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (x, y) = value

        detailsScreenViewModel.saveListState(railTitle,x,y)
    }

}
