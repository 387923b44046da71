/*
 * Fetches a content's details on the IO dispatcher and passes successful data to the callback;
 * errors and loading states are dropped silently.
 */
package com.android.viewmodel

import com.api.model.BanglaContent
import com.api.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ContentViewModel.loadContentDetails(contentId: String, onFetchingDetails: (BanglaContent) -> Unit) {
    val result = withContext(Dispatchers.IO) {
        fetchContentDetailsResource(contentId)
    }
    when (result) {
        is Resource.Success -> {
            // Runs after withContext returns, so in the caller's dispatcher.
            onFetchingDetails(result.data)
        }

        is Resource.Error -> {}

        Resource.Loading -> {}
    }
}
