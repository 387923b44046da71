/*
 * Toasts the error's reason, or empty text when the error or its reason is null.
 */
package com.android.ui.views

import android.content.Context
import com.api.apiutils.toast
import com.api.network.ApiError

suspend fun showErrorToast(
        context: Context,
        error : ApiError?
) {
    toast(context,  error?.reason ?: "")
}
