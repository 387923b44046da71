package com.android.ui.bottomsheetviews

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.viewmodel.SubscriberViewModel

private fun changePasswordLambda22(state: MutableState<String>): String {
    return state.value
}

private fun changePasswordLambda25(state: MutableState<String>): String {
    return state.value
}

private fun changePasswordLambda28(state: MutableState<String>): String {
    return state.value
}

internal fun changePasswordLambda31(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun changePasswordLambda32(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

internal fun changePasswordLambda34(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun changePasswordLambda35(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

@Composable
fun DeleteAccount(
    onDismiss: (Boolean) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // Skipping the partial state opens the sheet straight to full height, so the field and the
    // button are both visible at once.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val state1 = remember { mutableStateOf("") }
    // Holds a copy taken when the button is pressed, so edits to the field after that do not reach
    // the OTP step.
    val state2 = remember { mutableStateOf("") }
    // This code only ever sets this to true, so once the OTP step appears it stays until this
    // composable leaves.
    val state3 = remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        sheetState = state,
        containerColor = Color.Black,
        contentColor = Color.White
    ) {
        // Sheet content: collects the input, then hands its value on to the OTP step
        Column {
            OutlinedTextField(
                value = deleteAccountLambda40(state1),
                onValueChange = { state1.value = it }
            )
            Button(onClick = {
                state2.value = deleteAccountLambda40(state1)
                state3.value = true
            }) {
                Text("Delete account")
            }
        }
    }

    // Second step: OTP verification sheet, shown once the first step has completed
    if (state3.value) {
        // Both sheets stay composed while the flag is true, and the OTP step gets the same
        // onDismiss callback.
        DeleteAccountOtpVerify(onDismiss, deleteAccountLambda43(state2))
    }
}

/**
 * Reading state.value during composition subscribes the caller, so the field recomposes on each
 * edit.
 */
internal fun deleteAccountLambda40(state: MutableState<String>): String {
    return state.value
}

private fun deleteAccountLambda43(state: MutableState<String>): String {
    return state.value
}
