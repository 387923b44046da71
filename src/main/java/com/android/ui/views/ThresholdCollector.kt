package com.android.ui.views

import kotlinx.coroutines.flow.FlowCollector

class ThresholdCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(value: Pair<Int?, Int>) {
        val lastIndex = value.first
        val totalCount = value.second

        // A null index is not near the end; with 10 items, index 8 or later counts as near the end.
        val nearEnd = lastIndex != null && lastIndex >= totalCount - 2
        downstream.emit(nearEnd)
    }
}
