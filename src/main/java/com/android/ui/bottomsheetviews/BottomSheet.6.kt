package com.android.ui.bottomsheetviews

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.viewmodel.SubscriberViewModel

private fun deleteAccountOtpVerifyValue50(state: MutableState<String>): String = state.value
private fun deleteAccountOtpVerifyValue53(state: MutableState<String>): String = state.value
internal fun setPinValue59(state: MutableState<String>): String = state.value
internal fun setPinValue62(state: MutableState<String>): String = state.value
@Composable
fun setPin(
    otpType: String,
    onDismiss: (Boolean) -> Unit,
    pin: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // Skips the half-expanded stop, so the sheet is only ever fully open or hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The PIN text and error message start empty and survive recomposition. They reset when the
    // sheet leaves composition.
    val pinState = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Every dismiss request, such as a swipe down or a tap outside, reports false to onDismiss.
    // This composable never passes true itself.
    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        sheetState = sheetState,
        containerColor = Color.Black,
        contentColor = Color.White
    ) {
        setPinContent(
            s = otpType,
            pin = pin,
            context = context,
            model = model,
            pinState = pinState,
            error = error
        )
    }
}
