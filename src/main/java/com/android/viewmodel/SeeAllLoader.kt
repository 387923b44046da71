/*
 * Loads one page of a see-all listing and writes it into the view model's shared state on the main
 * thread. The source depends on the inputs: watch-list contents for a "continue" path on a
 * "firebase" base path, recommendations for personalised sections, and otherwise one fetch of
 * finalUrl. Each result updates the rail under key "1" and the more-pages flag.
 */
package com.android.viewmodel

import com.api.model.ContentList
import com.api.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SeeAllLoader(
    private val apiPath: String?,
    private val basePath: String?,
    private val viewModel: ContentViewModel,
    private val secType: String?,
    private val secSubType: String?,
    private val page: Int,
    private val finalUrl: String
) {
    suspend operator fun invoke() {
        // Only picking and creating the flow runs on IO. The else flow is cold, so fetchItems runs
        // later, during collect, in the caller's context.
        val flow: Flow<Resource<ContentList>> = withContext(Dispatchers.IO) {
            when {
                apiPath?.contains("continue") == true && basePath?.contains("firebase") == true ->
                    viewModel.fetchWatchListContents()

                secType == "personalised" ->
                    viewModel.fetchRecommendations(apiPath ?: "", secSubType, page)

                else -> flow { emit(viewModel.repo.fetchItems(finalUrl)) }
            }
        }
        flow.collect { result ->
            withContext(Dispatchers.Main) {
                when (result) {
                    is Resource.Success -> {
                        val list = result.data.list
                        // A null list is not treated as empty. It falls to the else branch, which
                        // sets hasMorePages to true and stores an empty page.
                        if (list?.isEmpty() == true) {
                            viewModel._hasMorePages.value = false
                        } else {
                            viewModel._hasMorePages.value = true
                            // Page 1 replaces rail "1", and later pages append to it. For example,
                            // 20 stored items plus a 10-item page gives 30.
                            if (page == 1) {
                                viewModel._railContentMap.value =
                                    viewModel._railContentMap.value.toMutableMap().apply {
                                        this["1"] = result.data.list ?: emptyList()
                                    }
                            } else {
                                viewModel._railContentMap.value =
                                    viewModel._railContentMap.value.toMutableMap().apply {
                                        this["1"] =
                                            (this["1"] ?: emptyList()) + (result.data.list
                                                ?: emptyList())
                                    }
                            }

                            // Personalised sections stop paging even after a non-empty result.
                            if (secType == "personalised") {
                                viewModel._hasMorePages.value = false
                            }
                        }
                    }

                    is Resource.Error -> {
                        viewModel._hasMorePages.value = false
                    }

                    is Resource.Loading -> {}
                }
                // This runs after every result, including Loading.
                viewModel.loading = false
            }
        }
    }
}
