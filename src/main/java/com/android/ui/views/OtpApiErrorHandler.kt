/*
 * Passes the error's reason to the setter, or "Error" when either the error or its reason is null.
 */
package com.android.ui.views

import com.api.network.ApiError

suspend fun otpApiErrorHandler(e: ApiError?, setApiErrorMessage: (String) -> Unit) {
    val message = e?.reason ?: "Error"
    setApiErrorMessage(message)
}
