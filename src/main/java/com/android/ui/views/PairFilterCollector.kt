/*
 * Passes on only pairs whose first value is non-null and whose second value is above zero. All
 * other pairs are dropped.
 */
package com.android.ui.views

import kotlinx.coroutines.flow.FlowCollector

class PairFilterCollector(private val downstream: FlowCollector<Pair<Int?, Int>>) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(value: Pair<Int?, Int>) {
        if (value.first != null && value.second > 0) {
            downstream.emit(value)
        }
    }
}
