/*
 * Collects pairs of last visible index and total item count, and asks the view model for the next
 * guide page for the selected date as the user nears the end. No request is made while a load is
 * running or when no more pages remain.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.android.utils.getStartEndDateTimeUtcUrlEncoded
import com.android.viewmodel.EpgViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class EpgPageCollector<T>(
    private val epgViewModel: EpgViewModel,
    private val hasMore: State<Boolean>,
    private val isLoading: State<Boolean>,
    private val selectedDate: MutableState<LocalDate>,
) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(
        value: Pair<Int?, Int>
    ) {
        val (lastVisible, total) = value
        // With total 10, a last visible index of 8 or 9 triggers a request and 7 does not. A null
        // index or an empty list does nothing.
        if (lastVisible != null && total > 0) {
            // Pre-fetch next page when near the end of the list
            if (lastVisible >= total -2 && hasMore.value && !isLoading.value) {
                val (s, e) = selectedDate.value.getStartEndDateTimeUtcUrlEncoded(
                )
                val endpoint = "${"epg/?start="}$s${"&stop="}$e"
                epgViewModel.loadNextEpgPage(endpoint, selectedDate.value.toString())
            }
        }

    }

}
