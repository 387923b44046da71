/*
 * Reports a failed payment initialisation by hiding progress and setting the dialog title, message
 * and visibility; a null error or reason leaves the message empty.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.R
import com.api.network.ApiError

suspend fun handlePaymentInitError(
    it: ApiError?,
    showProgress: MutableState<Boolean>,
    context: Context,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    showProgress.value = false
    dialogTitle.value = context.getString(R.string.error)
    paymentStatus.value = it?.reason ?: ""
    showDialog.value = true
}
