/*
 * Wraps an upstream flow so that each collection filters its pairs through PairFilterCollector
 * before they reach the given collector.
 */
package com.android.ui.views

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairFilterFlow(private val upstream: Flow<Pair<Int?, Int>>) : Flow<Pair<Int?, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, Int>>) {
        upstream.collect(PairFilterCollector(collector))
    }
}
