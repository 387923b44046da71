/*
 * Wraps a Boolean flow and re-emits each source value unchanged and in order.
 */
package com.android.ui.views

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedBooleanFlow(val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { it -> collector.emit(it) }
    }
}
