/*
 * Paged list state that moves from idle through the first load to either a loaded list or an
 * error.
 */
package com.api.network

import com.api.model.BanglaContent

sealed interface PageUiState {
    data object Idle : PageUiState
    data object LoadingFirst : PageUiState
    /**
     * Loaded keeps the items alongside appendLoading and errorMessage, so an append that is
     * running or has failed can be shown with the current list.
     */
    data class Loaded(
        val items: List<BanglaContent>,
        val page: Int,
        val canLoadMore: Boolean,
        val appendLoading: Boolean = false,
        val errorMessage: String? = null,
    ) : PageUiState
    data class Error(val message: String) : PageUiState
}
