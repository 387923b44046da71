/*
 * Draws the parental-control screen in a black column and turns its toggle and edit actions into
 * flags held in MutableState fields owned by the caller. Switching on leads either to PIN setup or
 * straight to enabling. Switching off raises a disable flag. Edit marks a reset and then opens PIN
 * setup. While enableSetPin is true, a setPin dialog is composed, and any PIN it returns goes
 * through subscriberViewModel.sendOtp. A successful send fills enteredPin and userInfo and raises
 * showPinVerify.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.ui.bottomsheetviews.setPin
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Success
import com.api.network.ApiError

/**
 * Every constructor value except subscriberViewModel is caller-owned state, and writes here
 * recompose whatever reads it.
 */
internal class ParentalControlContent(
	val subscriberViewModel: SubscriberViewModel,
	val isEnabled: MutableState<Boolean>,
	val isPinSet: MutableState<Boolean>,
	val enableSetPin: MutableState<Boolean>,
	val enableParentalControl: MutableState<Boolean>,
	val disableParentalControl: MutableState<Boolean>,
	val isReset: MutableState<Boolean>,
	val enteredPin: MutableState<String>,
	val userInfo: MutableState<String>,
	val showPinVerify: MutableState<Boolean>
) {
	@Composable
	operator fun invoke(innerPadding: PaddingValues) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(innerPadding)
				.background(Color.Black),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			ParentalControlScreen(
			  isEnabled = isEnabled.value,
			  onToggle = { checked: Boolean ->
				if (checked) {
					// A PIN has to be set first unless the control is already on or a PIN exists
					if (!isEnabled.value && !isPinSet.value) {
						enableSetPin.value = true
					} else {
						// This path runs when the control is already on or a PIN exists. For
						// example, isEnabled false and isPinSet true sets enableParentalControl.
						enableParentalControl.value = true
					}
				} else {
					// Turning off never asks for a PIN here; it only raises the flag.
					disableParentalControl.value = true
				}
			  },
			  onEdit = {
				isReset.value = true
				enableSetPin.value = true
			  }
			)
		}


		// The dialog exists only while this flag is true, so clearing the flag in onDismiss or
		// before sending removes it from composition.
		if (enableSetPin.value) {
			// An existing PIN makes this an update request. The same string serves as both the
			// dialog's otpType and the type passed to sendOtp.
			val type = if (isPinSet.value) "parentalControlPinUpdate" else "parentalControlPinSet"
			// The dialog closes before the OTP request; the PIN and returned user info are kept
			// only on success, and an error opens the dialog again so the user can retry.
			setPin(
				otpType = type,
				onDismiss = { _: Boolean -> enableSetPin.value = false },
				pin = { pin: String ->
					enableSetPin.value = false
					subscriberViewModel.sendOtp(
						type,
						success = { success: Success ->
							enteredPin.value = pin
							userInfo.value = success.value
							showPinVerify.value = true
						},
						apiError = { _: ApiError -> enableSetPin.value = true }
					)
				}
			)
		}
	}
}
