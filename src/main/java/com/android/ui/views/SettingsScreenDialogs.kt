package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.android.MainApplication
import com.android.R
import com.android.Route
import com.android.customViews.RoundProfileImage
import com.android.ui.theme.white
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast
import com.api.model.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The header, menu, settings list and dialogs of AppSettingsScreen (SettingsScreen.kt).

/**
 * The current profile in the header card: avatar, name and its admin or kid label. Tapping the
 * avatar of a kids profile opens the kids dialog.
 */
@Composable
fun ItemProfile(profile: Profile, model: SubscriberViewModel, isAdmin: Boolean, showKidsDialog: MutableState<Boolean>) {
    RoundProfileImage(
        size = 48.dp,
        resId = R.drawable.ic_default_image,
        url = profile.picture,
        onClick = { if (profile.kidsMode == "YES") showKidsDialog.value = true }
    )
    Spacer(modifier = Modifier.width(16.dp))
    Column {
        Text(
            text = profile.profileName,
            color = white.copy(alpha = 0.95f),
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        if (isAdmin || profile.kidsMode == "YES") {
            Text(
                text = stringResource(id = if (isAdmin) R.string.admin else R.string.kid),
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The header's kebab menu: add a profile (admins only) and the kids dialog.
 */
@Composable
fun ItemDropDownMenuView(
    subscriber: Subscriber?,
    isAdmin: Boolean,
    search: MutableState<String>,
    showMenu: MutableState<Boolean>,
    showKidsDialog: MutableState<Boolean>,
    showAddDialog: MutableState<Boolean>
) {
    DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
        if (isAdmin && subscriber != null) {
            DropdownMenuItem(text = { Text(stringResource(id = R.string.add_profile)) }, onClick = {
                showMenu.value = false
                showAddDialog.value = true
            })
        }
        DropdownMenuItem(text = { Text(stringResource(id = R.string.kid)) }, onClick = {
            showMenu.value = false
            showKidsDialog.value = true
        })
    }
}

/**
 * The settings list under the profiles: subscription, parental control, my devices and logout.
 * The entries that need an account show only when logged in.
 */
@Composable
fun SettingsSection(
    subscriber: Subscriber?,
    subscription: List<Plan>?,
    isLoggedIn: Boolean,
    navController: NavController,
    showLogout: MutableState<Boolean>,
    model: SubscriberViewModel
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The subscribed plan names, or "subscribe now" when there is none.
        SettingsRow(
            title = stringResource(id = R.string.subscription),
            subtitle = subscription?.mapNotNull { it.planname }?.joinToString().takeUnless { it.isNullOrEmpty() }
                ?: stringResource(id = R.string.subscribe_now)
        ) { navController.navigate(Route.Subscription.create("")) }
        if (isLoggedIn && subscriber != null) {
            SettingsRow(title = stringResource(id = R.string.parental_control)) { navController.navigate(Route.ParentalControl.create()) }
            SettingsRow(title = stringResource(id = R.string.my_device)) { navController.navigate(Route.MyDevices.create()) }
            SettingsRow(title = stringResource(id = R.string.logout)) { showLogout.value = true }
        }
    }
}

@Composable
private fun SettingsRow(title: String, subtitle: String? = null, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Text(text = title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        if (subtitle != null) Text(text = subtitle, color = Color.Gray, fontSize = 12.sp)
    }
    Divider(modifier = Modifier.padding(horizontal = 20.dp), color = Color.DarkGray)
}

/**
 * Asks whether to add a profile; confirming closes this dialog and opens the profile form.
 */
@Composable
fun AddProfileDialog(onDismiss: () -> Unit, onSave: () -> Unit, model: SubscriberViewModel) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onSave()
            }) { Text(stringResource(id = R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(id = R.string.cancel)) } },
        title = { Text(stringResource(id = R.string.add_profile)) }
    )
}

/**
 * The profile form: name and an optional 4-digit PIN. With a profile it updates that profile,
 * otherwise it creates a new one; onSave runs after the server accepts it.
 */
@Composable
fun AddOrEditProfileScreen(onBack: () -> Unit, onSave: () -> Unit, model: SubscriberViewModel, profile: Profile? = null) {
    val context = LocalContext.current
    val name = remember { mutableStateOf(profile?.profileName ?: "") }
    val pin = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onBack,
        confirmButton = {
            TextButton(onClick = {
                if (name.value.isNotBlank()) {
                    if (profile == null) {
                        model.createProfile(name.value, null, "", null, pin.value, { onSave() }, { toast(context, it.reason ?: "") })
                    } else {
                        model.updateProfile(profile.profileId, name.value, null, "", null, pin.value, onSuccess = onSave, apiError = { toast(context, it.reason ?: "") })
                    }
                }
            }) { Text(stringResource(id = R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onBack) { Text(stringResource(id = R.string.cancel)) } },
        title = { Text(stringResource(id = if (profile == null) R.string.add_profile else R.string.edit_profile)) },
        text = {
            Column {
                OutlinedTextField(value = name.value, onValueChange = { name.value = it }, label = { Text(stringResource(id = R.string.name)) }, singleLine = true)
                PinField(pin, R.string.set_pin)
            }
        }
    )
}

/**
 * Confirms deleting the given profile; onConfirm runs once the server has deleted it.
 */
@Composable
fun DeleteProfileDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, model: SubscriberViewModel, profile: Profile? = null) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                if (profile == null) onDismiss()
                else model.deleteProfile(profile.profileId, onConfirm) { toast(context, it.reason ?: "") }
            }) { Text(stringResource(id = R.string.delete)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(id = R.string.cancel)) } },
        text = { Text(stringResource(id = R.string.are_ou_sure_you_want_to_delete_profile)) }
    )
}

/**
 * Leaving a kids profile: an admin confirms directly, anyone else must enter the PIN kept in
 * MainApplication.activePinCode. onSubmit runs on success.
 */
@Composable
fun ItemKidsDialog(isAdmin: Boolean, currentProfileState: State<Profile?>, showKidsDialog: MutableState<Boolean>, onSubmit: () -> Unit, context: Context) {
    val pin = remember { mutableStateOf("") }
    val incorrectPin = stringResource(id = R.string.incorrect_pin)
    AlertDialog(
        onDismissRequest = { showKidsDialog.value = false },
        confirmButton = {
            TextButton(onClick = {
                if (isAdmin || pin.value == MainApplication.activePinCode) {
                    showKidsDialog.value = false
                    onSubmit()
                } else {
                    toast(context, incorrectPin)
                }
            }) { Text(stringResource(id = R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = { showKidsDialog.value = false }) { Text(stringResource(id = R.string.cancel)) } },
        title = { Text(currentProfileState.value?.profileName ?: stringResource(id = R.string.kid)) },
        text = { if (!isAdmin) PinField(pin, R.string.enter_pin) }
    )
}

/**
 * Confirms switching to the given profile, then switches through switchProfile.
 */
@Composable
fun SwitchProfileDialog(
    profile: Profile?,
    controller: NavController,
    context: Context,
    startRoute: String,
    model: SubscriberViewModel,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val scope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                switchProfile(profile, scope, controller, context, startRoute, model)
                onConfirm()
            }) { Text(stringResource(id = R.string.yes)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(id = R.string.no)) } },
        title = { Text(stringResource(id = R.string.switch_profile)) },
        text = { Text(profile?.profileName ?: "") }
    )
}

/**
 * Asks for the PIN and has the server check it (verifyProfilePin); onSubmit runs when it matches.
 * A wrong PIN shows the server's toast and keeps the dialog open.
 */
@Composable
fun PinVerifyDialog(viewModel: SubscriberViewModel, pin: String, showPinDialog: MutableState<Boolean>, onSubmit: () -> Unit, context: Context) {
    val entered = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { showPinDialog.value = false },
        confirmButton = {
            TextButton(onClick = { viewModel.verifyProfilePin(entered.value) { onSubmit() } }) { Text(stringResource(id = R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = { showPinDialog.value = false }) { Text(stringResource(id = R.string.cancel)) } },
        text = { PinField(entered, R.string.enter_pin) }
    )
}

/**
 * Asks before logging out.
 */
@Composable
fun ConfirmLogoutDialog(context: Context, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(id = R.string.logout)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(id = R.string.cancel)) } },
        text = { Text(stringResource(id = R.string.are_you_sure_want_to_logout)) }
    )
}

@Composable
private fun PinField(pin: MutableState<String>, label: Int) {
    OutlinedTextField(
        value = pin.value,
        onValueChange = { if (it.length <= 4) pin.value = it },
        label = { Text(stringResource(id = label)) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
    )
}

/**
 * Switches to the profile (with the kids PIN kept in MainApplication.activePinCode, if any) and
 * then opens the first menu route; an error shows as a toast.
 */
fun switchProfile(profile: Profile?, scope: CoroutineScope, navController: NavController, context: Context, firstRoute: String, vm: SubscriberViewModel) {
    scope.launch {
        vm.switchProfile(profile, MainApplication.activePinCode.ifEmpty { null }, {
            navController.navigate(firstRoute)
        }, { toast(context, it.reason ?: "") })
    }
}
