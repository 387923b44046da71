/*
 * Collects a rail's Resource emissions into the view model's rail content map, keyed by rail
 * title. A success stores the rail's items and then runs banner pagination, while an error stores
 * an empty list so the rail still has an entry. Loading emissions change nothing.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.model.screenConfig.Rail
import com.api.network.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class RailContentCollector(
    private val viewModel: ContentViewModel,
    private val section: Rail,
) : FlowCollector<Resource<ContentList>> {
    override suspend fun emit(value: Resource<ContentList>) {
        when (value) {
            is Resource.Success -> {
                // A copied map is assigned instead of mutating the current one; rails with a null
                // title share one key and overwrite each other.
                viewModel._railContentMap.value =
                    viewModel._railContentMap.value.toMutableMap().apply {
                        // A null list is stored as empty.
                        put(section.title ?: "", value.data.list ?: emptyList())
                    }
                // Banner rails are paginated after the updated map is published, so the next
                // pages are appended to the first one
                viewModel.loadPaginationIftheRailIsBanner(section)
            }

            is Resource.Error -> {
                // Replaces any list stored earlier under this title.
                viewModel._railContentMap.value =
                    viewModel._railContentMap.value.toMutableMap().apply {
                        put(section.title ?: "", emptyList())
                    }
            }

            is Resource.Loading -> Unit
        }
    }
}
