/*
 * Four screen states: loading, idle, a loaded item list, or an error with an optional message and
 * code.
 */
package com.api.network

sealed interface UiState {
    object Loading : UiState
    object Idle : UiState
    data class  Data<T>(val items: List<T>) : UiState
    data class Error(val message: String?, val code: Int?) : UiState
}
