/*
 * Writes the reason from a failed set-new-password call into shared error state.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.api.network.ApiError

fun onSetNewPasswordError(e: ApiError?, apiErrorMessage: MutableState<String>){
    // A null error or a null reason falls back to fixed text.
    val errorMessage = e?.reason ?: "Unknown error"

    apiErrorMessage.value = errorMessage
}
