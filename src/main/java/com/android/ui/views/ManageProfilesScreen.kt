/*
 * Shows a bottom sheet form whose fields are remembered Compose state, seeded once from the
 * profile, else the subscriber, else empty values. Save checks the name, turns the chosen date
 * into a Calendar and sends either an update keyed by the resolved profile id or a create through
 * SubscriberViewModel. Both calls report back through callbacks that either close the sheet or
 * clear the saving flag and toast the reason. A date picker dialog, shown by a flag, writes the
 * picked day back into dob, shifting between local time and UTC.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.gray6
import com.android.ui.theme.white
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Add or edit a profile: name, gender, date of birth (it decides kids mode) and an optional 4-digit
 * PIN. With a profile it edits that profile, with only a subscriber it edits the subscriber's own
 * profile, with neither it creates a new one. Save closes the sheet through onDismiss once the
 * server accepted it; Cancel runs onSecondary and then onDismiss.
 */
@Composable
fun EditProfileBottomSheet(
    onDismiss: () -> Unit,
    onSecondary: () -> Unit,
    subscriber: Subscriber?,
    profile: Profile? = null,
    model: SubscriberViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The profile's id wins over the subscriber's. When both are null the sheet is in create mode,
    // which picks both the title and the create call below.
    val profileId = profile?.profileId ?: subscriber?.profileId
    val isEdit = profileId != null
    // remember has no keys, so the initial values are read on first composition only. A later
    // change of profile or subscriber for the same sheet instance does not reseed the fields.
    var name by remember { mutableStateOf(profile?.profileName ?: subscriber?.profileName ?: "") }
    // Lowercased so the chip checks against "male" and "female" also match a stored "Male". Any
    // other stored value leaves both chips unselected.
    var gender by remember { mutableStateOf((profile?.gender ?: subscriber?.gender ?: "").lowercase()) }
    var dob by remember { mutableStateOf(profile?.dob ?: subscriber?.dob) }
    // The PIN always starts empty, even when editing. Whatever is typed, possibly nothing, is sent
    // with the save.
    var pin by remember { mutableStateOf("") }
    var showDatePicker by remember { mutableStateOf(false) }
    // Set before each request and cleared only by onError, so taps while a request is pending are
    // ignored. On success the sheet is dismissed instead.
    var saving by remember { mutableStateOf(false) }
    // Used only to print dob on the date button; Locale.US keeps the digits ASCII whatever the
    // device locale.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US) }

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = getHomeBackground(model.appColors)) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
            Text(
                stringResource(if (isEdit) R.string.edit_profile else R.string.add_profile),
                color = white, fontSize = 18.sp
            )
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.gender), color = gray6, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(gender == "male", { gender = "male" }, { Text(stringResource(R.string.male)) })
                FilterChip(gender == "female", { gender = "female" }, { Text(stringResource(R.string.female)) })
            }
            Spacer(Modifier.height(12.dp))
            TextButton(onClick = { showDatePicker = true }) {
                Text(dob?.let { dateFormat.format(it) } ?: stringResource(R.string.select_date_of_birth), color = white)
            }
            OutlinedTextField(
                value = pin,
                onValueChange = { if (it.length <= 4 && it.all(Char::isDigit)) pin = it },
                label = { Text(stringResource(R.string.enter_pin)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(20.dp))
            GradientM3Button(
                onClick = {
                    if (saving) return@GradientM3Button
                    if (name.isBlank()) {
                        // The name check is the only validation; gender, date and PIN may all be
                        // left empty.
                        toast(context, context.getString(R.string.please_enter_name))
                        return@GradientM3Button
                    }
                    val birth = dob?.let { date -> Calendar.getInstance().apply { time = date } }
                    val onError: (com.api.network.ApiError) -> Unit = {
                        saving = false
                        toast(context, it.reason ?: "")
                    }
                    saving = true
                    if (isEdit) {
                        // profileId is smart-cast to non-null because isEdit was derived from it.
                        // onDismiss is the success callback, so the sheet closes only once the
                        // update is accepted.
                        model.updateProfile(profileId, name, birth, gender, null, pin, false, onDismiss, onError)
                    } else {
                        // Success closes the sheet the same way as an update; whatever the create
                        // callback passes in is not used.
                        model.createProfile(name, birth, gender, null, pin, { onDismiss() }, onError)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(45.dp),
                startColor = getGradient1(model.appColors),
                middleColor = getGradient2(model.appColors),
                endColor = getGradient3(model.appColors),
                rippleColor = getGradient3(model.appColors)
            ) {
                Text(stringResource(R.string.save), color = white)
            }
            // Cancel runs onSecondary before onDismiss, while swiping the sheet away or tapping
            // outside it calls only onDismiss.
            TextButton(
                onClick = {
                    onSecondary()
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.cancel), color = gray6)
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    if (showDatePicker) {
        // The picker counts days from UTC midnight; dob is a local date, so the zone offset is
        // added here and taken off again when a day is picked.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = dob?.let { it.time + TimeZone.getDefault().getOffset(it.time) })
        // Dismissing without confirming leaves dob unchanged, and confirming with no day selected
        // only closes the dialog.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { dob = Date(it - TimeZone.getDefault().getOffset(it)) }
                    showDatePicker = false
                }) { Text(stringResource(R.string.save)) }
            }
        ) {
            DatePicker(state = pickerState)
        }
    }
}
