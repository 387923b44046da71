/*
 * Renders the date row for a sticky list header, sharing one mutable selected date with its
 * caller; picking a date writes that state, then calls the EPG loader.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.time.LocalDate

internal class ProgramGuideStickyHeader(
    private val fromPlayer: Boolean,
    private val selectedDate: MutableState<LocalDate>,
    private val getEpg: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reading the state's value during composition makes this header recompose whenever the
        // shared date changes.
        val selected = selectedDate.value
        ProgramGuideDateRow(
            selected,
            fromPlayer,
            // Recreated only when the date state or the EPG loader changes.
            remember(selectedDate, getEpg) {
                { newDate: LocalDate ->
                    selectedDate.value = newDate
                    // Called after the write, so the loader starts only once the picked date is
                    // already stored.
                    getEpg()
                }
            }
        )
    }
}
