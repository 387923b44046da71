/*
 * Builds a rail's content flow on the IO dispatcher and feeds each emission to
 * RailContentCollector.
 */
package com.android.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.api.model.screenConfig.Rail

suspend fun ContentViewModel.fetchRailContent(section: Rail) {
    val flow = withContext(Dispatchers.IO) {
        fetchRailContentFlow(section)
    }

    // Collection, and so every map update, runs in the caller's context rather than on IO.
    flow.collect(RailContentCollector(this, section))
}
