/*
 * Turns a failed payment call into error-dialog state. It stops the progress indicator, sets a
 * localized error title, uses the error's reason as the status (empty when the error is null) and
 * opens the dialog.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.R
import com.api.network.ApiError

suspend fun handlePaymentError(
    e: ApiError?,
    showProgress: MutableState<Boolean>,
    context: Context,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    showProgress.value = false
    dialogTitle.value = context.getString(R.string.error)
    paymentStatus.value = e?.reason ?: ""
    showDialog.value = true
}
