/*
 * Converts a failed payment call into an error dialog by writing Compose state, raising the dialog
 * flag last.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.android.R
import com.api.apiutils.StatusCode
import com.api.network.ApiError

suspend fun handlePaymentError(
    it: ApiError?,
    showProgress: MutableState<Boolean>,
    context: Context,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    showProgress.value = false
    dialogTitle.value = context.getString(R.string.error)
    // Both plan-conflict codes map to one localized message; otherwise the reason shows, empty
    // when the error or its reason is null.
    paymentStatus.value =
        if (it?.code == StatusCode.SAME_PLANTYPE_ERROR || it?.code == StatusCode.ALREADY_SUBSCRIBED) context.getString(R.string.already_subscribed) else it?.reason
            ?: ""
    showDialog.value = true
}
