/*
 * Sets the shared forgot-password flag to true when handed a Success result.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.api.model.Success

suspend fun otpForgotPasswordSuccess(success: Success, forgotPasswordClick: MutableState<Boolean>) {
    forgotPasswordClick.value = true
}
