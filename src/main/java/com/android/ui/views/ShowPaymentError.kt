/*
 * Turns a failed payment request into the state of the error dialog.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.api.network.ApiError

suspend fun showPaymentError(apiError: ApiError?,showProgress:MutableState<Boolean>,context: Context,dialogTitleState:MutableState<String>,paymentStatusState:MutableState<String>,showDialogState:MutableState<Boolean>) {
    // Progress is cleared first; a null error or missing reason leaves the status text empty.
    showProgress.value=false
    setDialogTitle(dialogTitleState,context.getString(com.android.R.string.error))
    setPaymentStatus(paymentStatusState,apiError?.reason ?: "")
    setShowDialog(showDialogState,true)
}
