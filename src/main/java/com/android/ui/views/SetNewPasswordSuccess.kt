/*
 * After a successful set-new-password call, sets the forgotPasswordClick state to false.
 */
package com.android.ui.views

import androidx.compose.runtime.MutableState
import com.api.model.Success

fun onSetNewPasswordSuccess(success: Success, forgotPasswordClick: MutableState<Boolean>){
    forgotPasswordClick.value = false
}
