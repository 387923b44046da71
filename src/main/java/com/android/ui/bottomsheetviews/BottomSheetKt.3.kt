package com.android.ui.bottomsheetviews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.model.Configuration
import com.api.model.Success
import com.api.model.subscriber.Profile

// Small state readers and writers used by the bottom sheet composables, and the restart
// wrappers that re-invoke each sheet with its own arguments.
@Composable
private fun languageBottomSheetRestart(selected: String, languages: List<Configuration.Languages>, onDismiss: () -> Unit, onUpdate: (String) -> Unit, model: SubscriberViewModel) {
    // Arguments pass through in the declared order. Like every @Composable function here, this can
    // only be called from another composable.
    LanguageBottomSheet(selected, languages, onDismiss, onUpdate, model)
}

/**
 * Stores the text exactly as given. No length check and no match against the confirm value happens
 * here.
 */
private fun setChangePasswordCurrent(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setChangePasswordNew(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setChangePasswordConfirm(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun changePasswordRestart(onDismiss: () -> Unit, model: SubscriberViewModel) {
    ChangePassword(onDismiss, model)
}

@Composable
private fun userBottomSheetRestartSecond(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

@Composable
private fun userBottomSheetRestart(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    // Same body as userBottomSheetRestartSecond and userBottomSheetRestartThird. Each forwards its
    // arguments unchanged, so all three show the same sheet for the same inputs.
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

private fun setLanguageSelection(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun exitAppBottomSheetRestart(title: String, message: String, tagExit: String, onDismiss: () -> Unit, onExit: () -> Unit, isForPin: Boolean, model: SubscriberViewModel) {
    ExitAppBottomSheet(title, message, tagExit, onDismiss, onExit, isForPin, model)
}

@Composable
private fun qualityBottomSheetRestart(selected: String, onDismiss: () -> Unit, onUpdate: (String) -> Unit, model: SubscriberViewModel) {
    QualityBottomSheet(selected, onDismiss, onUpdate, model)
}

private fun setQualitySelection(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun userBottomSheetRestartThird(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

@Composable
private fun deleteAccountOtpVerifyRestart(hitApi: (Boolean) -> Unit, otp: String, model: SubscriberViewModel) {
    DeleteAccountOtpVerify(hitApi, otp, model)
}

@Composable
private fun deleteAccountRestart(hitApi: (Boolean) -> Unit, model: SubscriberViewModel) {
    DeleteAccount(hitApi, model)
}

@Composable
private fun forgotPinBottomSheetRestart(profile: Profile, selectUser: Success, manager: PrefManager, onDismiss: () -> Unit, model: SubscriberViewModel) {
    ForgotPinBottomSheet(profile, selectUser, manager, onDismiss, model)
}

private fun setDeleteAccountPassword(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun setPinRestart(userKey: String, hitApi: (Boolean) -> Unit, onPinSet: (String) -> Unit, model: SubscriberViewModel) {
    setPin(userKey, hitApi, onPinSet, model)
}

private fun setDeleteAccountReason(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setDeleteOtpCode(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setDeleteOtpPin(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun parentalControlOtpVerifyRestart(hitApi: (Boolean) -> Unit, updateUI: (String) -> Unit, deleteProfile: () -> Unit, otp: String, model: SubscriberViewModel) {
    ParentalControlOtpVerify(hitApi, updateUI, deleteProfile, otp, model)
}

/**
 * The value is replaced rather than appended, so each call must pass the whole current text. For
 * example, after "12" and then "123", the state holds "123".
 */
private fun setPinFirst(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPinConfirm(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setParentalOtpCode(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setParentalOtpPin(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Reading value during composition subscribes the calling composable, so it recomposes whenever
 * writeForgotPinState changes the same state.
 */
private fun readForgotPinState(state: MutableState<String>): String {
    return state.value
}

/**
 * Writing value notifies Compose, and any composable that read this state is scheduled to
 * recompose. Nothing is validated, so an empty string is stored as given.
 */
private fun writeForgotPinState(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readForgotPinConfirmState(state: MutableState<String>): String {
    return state.value
}

private fun writeForgotPinConfirmState(state: MutableState<String>, value: String) {
    state.value = value
}
