/*
 * Builds the parental control settings screen in Compose: a top bar, an enable switch and, once
 * enabled, a pin summary with a list of profiles whose maturity rating can be changed.
 * ParentalControl owns the flags that decide which bottom sheet shows. ParentalControlScreen only
 * reports switch and edit taps through callbacks, and those flags then drive the pin-and-OTP flow,
 * the pin-confirmed disable request or the enable request. Each successful change sets isClicking,
 * which reloads the status from SubscriberViewModel. ViewingRestrictionBottomSheet picks a rating
 * for one profile, checks a pin, saves the rating and asks the screen to refetch profiles;
 * getPgRatingSub and ProfileMaturityItem turn rating strings into display text.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.RoundProfileImage
import com.android.ui.bottomsheetviews.ParentalControlOtpVerify
import com.android.ui.bottomsheetviews.setPin
import com.android.ui.theme.black6
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.gray2
import com.android.utils.withAlpha
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast
import com.api.model.subscriber.Profile

/**
 * Host composable that keeps all flow flags as remembered state and renders whichever sheet those
 * flags select below the scaffold, so only one step of each flow is visible at a time.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParentalControl(navController: NavController, model: SubscriberViewModel = hiltViewModel()) {
    // Mirrors the server status, not the switch gesture; it starts false, so the switch shows off
    // until the first status response arrives.
    val isEnabled = remember { mutableStateOf(false) }
    // Passed as the third argument of sendOtp and verifyOtp, and reset to false after a successful
    // send or verify.
    val verifyPin = remember { mutableStateOf(false) }
    val isSentClicking = remember { mutableStateOf(false) }
    // While true, shows the pin sheet whose entered value is sent with the DISABLED request.
    val changePin = remember { mutableStateOf(false) }
    // While true, the block at the end issues the ENABLED request.
    val isEnabledClicking = remember { mutableStateOf(false) }
    // One-shot reload trigger set by every successful change; it is consumed by the block after
    // the OTP flow.
    val isClicking = remember { mutableStateOf(false) }
    // While true, shows the pin sheet and then the OTP sheet of the pin set or update flow.
    val showVerifyOtpDialog = remember { mutableStateOf(false) }
    // Decides whether switching on sends the enable request directly or first starts pin setup,
    // and picks the title sent with the OTP.
    val isPinSet = remember { mutableStateOf(false) }
    // Empty selects the pin sheet and non-empty the OTP sheet; it is cleared on cancel, on a
    // failed OTP send and after a successful verify.
    val otp = remember { mutableStateOf("") }
    // Filled from the successful sendOtp response and handed to the OTP sheet.
    val otpSentTo = remember { mutableStateOf("") }
    val context = LocalContext.current

    // Runs once when the screen enters composition. Both flags come from toBoolean, which gives
    // true only for the text "true" in any letter case. On an API error only isEnabled is reset,
    // and isPinSet keeps its value.
    LaunchedEffect(Unit) {
        model.getParentalControlStatus(success = {
            isEnabled.value = it.isenabled.toBoolean()
            isPinSet.value = it.ispinset.toBoolean()
        }, apiError = { isEnabled.value = false })
    }


    // The back button pops the navigation stack, and the page background comes from
    // model.appColors.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = {
                Text(
                    stringResource(R.string.parental_control),
                    fontSize = 16.sp,
                    color = Color.White
                )
            }, navigationIcon = {
                IconButton(
                    onClick = {
                        navController.popBackStack()
                    }, modifier = Modifier
                        .clip(CircleShape)
                        .border(1.dp, Color.Gray, CircleShape)
                        .background(gray2)
                ) {
                    Icon(
                        Icons.Default.KeyboardArrowLeft,
                        contentDescription = "Back",
                        tint = Color.White
                    )
                }
            }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = black6
            )
        )
    }, containerColor = getHomeBackground(model.appColors), content = { paddingValues ->

        Box(Modifier.padding(paddingValues)) {
            // The switch never flips by itself: isEnabled changes only after a reload, so a
            // cancelled or failed flow leaves the switch where it was.
            ParentalControlScreen(
                isEnabled = isEnabled.value,
                onToggle = { checked ->
                    if (checked) {
                        // Switching on with a pin already set goes straight to the enable request;
                        // without a pin it opens the pin set flow, which sends no enable request
                        // itself, so only the reload after it can change the switch.
                        if (isPinSet.value) {
                            isEnabledClicking.value = true
                        } else {
                            showVerifyOtpDialog.value = true
                        }
                    } else {
                        // Switching off always asks for the pin first.
                        changePin.value = true
                    }
                },
                onEdit = { showVerifyOtpDialog.value = true },
                model = model
            )
        }
    })


    // Two-step sheet flow: the pin sheet while otp is empty, then the OTP sheet.
    if (showVerifyOtpDialog.value) {
        // For example, on a first setup isPinSet is false, so the title is
        // "parentalControlPinSet"; after a pin exists, Edit sends "parentalControlPinUpdate".
        val title =
            if (!isPinSet.value) "parentalControlPinSet" else "parentalControlPinUpdate"
        // Shared by the pin sheet and, as the resend action, by the OTP sheet. On failure it
        // clears the stored pin so the pin sheet returns, and it shows the error reason, or an
        // empty toast when the error is null.
        val sendOtp = {
            model.sendOtp(title, verifyPin.value, {
                verifyPin.value = false
                otpSentTo.value = it.value
            }, {
                otp.value = ""
                context.toast(it?.reason ?: "")
            })
        }
        // The new pin is asked for first (held in `otp`); entering it sends the OTP that the
        // next sheet verifies together with the pin.
        if (otp.value.isEmpty()) {
            // The first callback cancels the whole flow; the second stores the entered pin and
            // sends the OTP at once.
            setPin(title, { showVerifyOtpDialog.value = false }, {
                otp.value = it
                sendOtp()
            }, model)
        } else ParentalControlOtpVerify({
            showVerifyOtpDialog.value = false
            otp.value = ""
        }, {
            // Sends the pin from the first sheet together with the code from this sheet.
            model.verifyOtp(
                otp.value,
                it,
                verifyPin.value,
                {
                    // Success closes the flow, clears the pin and triggers a reload so isPinSet
                    // and isEnabled pick up the new state. On failure only a toast is shown, and
                    // the OTP sheet stays open for another try.
                    verifyPin.value = false
                    showVerifyOtpDialog.value = false
                    otp.value = ""
                    isClicking.value = true
                },
                {
                    context.toast(it?.reason ?: "")
                })
        }, sendOtp, otpSentTo.value)
    }
    // Reload the status after the pin or the enabled state has changed
    if (isClicking.value) {
        // The flag is cleared before the call, so each trigger issues a single reload; unlike the
        // first load, this call is made directly during composition rather than in an effect.
        isClicking.value = false
        model.getParentalControlStatus(success = {
            isEnabled.value = it.isenabled.toBoolean()
            isPinSet.value = it.ispinset.toBoolean()
        }, apiError = { isEnabled.value = false })
    }


    // The pin entered here goes with the DISABLED request; success closes the sheet and reloads,
    // while failure only closes it, without a message.
    if (changePin.value) {
        setPin("confirm pin", {
            changePin.value = false
        }, {
            model.enableDisable("DISABLED", it, {
                changePin.value = false
                isClicking.value = true
            }, { changePin.value = false })
        })
    }

    // The effect leaves composition when the flag clears, so setting the flag again later starts a
    // new effect and a new request.
    if (isEnabledClicking.value) {
        // This branch is only reached when a pin is already set, so enabling sends no pin. The
        // request is sent once; either result clears the flag.
        LaunchedEffect(Unit) {
            model.enableDisable("ENABLED", null, {
                isEnabledClicking.value = false
                isClicking.value = true
            }, { isEnabledClicking.value = false })
        }

    }


}

/**
 * Draws the switch row and either the disabled placeholder or the pin and profile section; it owns
 * only the selected profile, and every change of enablement goes back through onToggle and onEdit.
 */
@Composable
fun ParentalControlScreen(
    isEnabled: Boolean = false,
    onToggle: (Boolean) -> Unit,
    onEdit: () -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {


    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(stringResource(R.string.enable_parental_control), color = Color.White, fontSize = 16.sp)
                // Only isEnabled drives the switch state; onCheckedChange passes the requested
                // value to onToggle without changing anything locally.
                Switch(
                    checked = isEnabled,
                    onCheckedChange = onToggle,
                    modifier = Modifier.scale(0.75f),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color(0xFFED1C24),
                        checkedTrackColor = Color(0xFFFC8686).withAlpha(0.4f),
                        uncheckedThumbColor = Color.Gray,
                        uncheckedTrackColor = Color.DarkGray
                    )
                )
            }

            // The weights 1 and 2 split the free height so the icon and text sit about one third
            // of the way down, for example 200 dp above and 400 dp below when 600 dp is free.
            if (!isEnabled) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.weight(1f))
                    Icon(
                        painterResource(com.android.R.drawable.ic_parental_control_icon),
                        contentDescription = null,
                        modifier = Modifier.size(120.dp),
                        tint = Color.Gray
                    )
                    Text(
                        stringResource(R.string.enable_parental_control_to_restrict_content_for_your_profiles),
                        color = Color.Gray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(0.6f)
                    )
                    Spacer(Modifier.weight(2f))
                }
            } else {
                // Starts as an empty list, so the profile list stays empty until the flow emits.
                val profiles =
                    model.profilesFlow.collectAsStateWithLifecycle(emptyList()).value

                // Null means no rating sheet; a tapped profile opens it.
                val selectedProfile = remember {
                    mutableStateOf<Profile?>(null)
                }
                // Fetches once each time the enabled section enters composition, so turning the
                // switch off and on again fetches again.
                LaunchedEffect(true) {
                    model.fetchProfiles(true)
                }
                Column(
                    Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(16.dp))

                    Text(stringResource(R.string.you_have_set_the_pin), color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(12.dp))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Always draws four masked boxes, whatever the stored pin is.
                        repeat(4) {
                            Box(
                                Modifier
                                    .size(40.dp)
                                    .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                                    .padding(4.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "*",
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(Color.White, CircleShape)
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                        }

                        Spacer(Modifier.weight(1f))
                        // The icon and the text both call onEdit, which in ParentalControl opens
                        // the pin update flow.
                        IconButton(onClick = onEdit, modifier = Modifier) {
                            Icon(painterResource(com.android.R.drawable.ic_edit_icon), contentDescription = null)
                        }
                        Text(
                            stringResource(R.string.edit),
                            color = gray2,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clickable { onEdit() }
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.edit_maturity_rating_for_profiles),
                        color = Color.Gray,
                        fontSize = 13.sp,
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 8.dp)
                    )
                    Divider(thickness = 0.8.dp, color = Color.DarkGray)

                    LazyColumn(Modifier.fillMaxSize()) {
                        items(profiles) {
                            // Inside the callback `it` is still the profile from items, because
                            // onProfileSelected takes no argument.
                            ProfileMaturityItem(profile = it, onProfileSelected = {
                                selectedProfile.value = it
                            })
                        }
                    }
                }
                // With refresh true the sheet closes and the profiles are fetched again so the new
                // rating shows; otherwise it just closes.
                selectedProfile.value?.let {
                    ViewingRestrictionBottomSheet(it, { refresh ->
                        if (refresh) {
                            selectedProfile.value = null
                            model.fetchProfiles(true)
                        } else {
                            selectedProfile.value = null
                        }
                    })
                }
            }
        }

    }
}

/**
 * Rating picker for one profile; Save opens a pin sheet, and only a verified pin followed by a
 * successful update closes it with refresh true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewingRestrictionBottomSheet(
    profile: Profile,
    onClose: (Boolean) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {

    // The list order sets the radio order, and the chosen index maps back to the rating string
    // that is saved.
    val viewingRestrictionListMap = model.getPgRatingList()

    // Computed once per sheet: the profile's current rating preselects its radio; a rating missing
    // from the list gives -1, so no radio is selected.
    val selectedRestriction = remember { mutableStateOf(viewingRestrictionListMap.indexOf(profile.pgrating)) }
    val isPinClicking = remember { mutableStateOf(false) }
    val context = LocalContext.current
    ModalBottomSheet(
        onDismissRequest = { onClose(false) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.Black,
        contentColor = Color.White,
    ) {


        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(profile.profileName, color = Color.White, fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            viewingRestrictionListMap.forEachIndexed { index, rating ->
                Row(
                    Modifier.fillMaxWidth().clickable { selectedRestriction.value = index },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = selectedRestriction.value == index,
                        onClick = { selectedRestriction.value = index }
                    )
                    Text(getPgRatingSub(rating, context), color = Color.White, fontSize = 14.sp)
                }
            }
            Spacer(Modifier.height(16.dp))
            // With -1 nothing has been chosen, so Save does nothing until a rating is picked.
            Button(
                onClick = { if (selectedRestriction.value >= 0) isPinClicking.value = true },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Save")
            }
        }
    }
    // Shown over the rating sheet after Save. A verified pin leads to updatePgRating with the
    // selected rating; success closes both sheets with refresh true, while an update failure shows
    // a toast and closes only the pin sheet, so the choice can be saved again.
    if (isPinClicking.value) {
        setPin("confirm pin", {
            isPinClicking.value = false
        }, {
            model.verifyProfilePin(it
                , { callBack ->
                    model.updatePgRating(profile.profileId, viewingRestrictionListMap[selectedRestriction.value], {



                        isPinClicking.value = false
                        onClose(true)
                    }, { e -> context.toast(e?.reason ?: "")
                        isPinClicking.value = false })
                })
        })
    }
}


/**
 * Empty, "a" or "A" mean no restriction. "u" in any case uses its own string with the rating, and
 * any other value uses the general one; for example "PG" gives show_content_rated formatted with
 * "PG".
 */
fun getPgRatingSub(pgRating: String, context: Context): String {
    return when {
        pgRating.length == 0 -> context.getString(R.string.no_view_restrictions)
        pgRating.lowercase(java.util.Locale.ENGLISH) == "a" -> context.getString(R.string.no_view_restrictions)
        pgRating.lowercase(java.util.Locale.ENGLISH) == "u" -> context.getString(R.string.show_content_rated_u, pgRating)
        else -> context.getString(R.string.show_content_rated, pgRating)
    }
}
/**
 * One profile row showing the picture, the name and a rating summary; a tap anywhere on the row
 * reports the selection.
 */
@Composable
fun ProfileMaturityItem(profile: Profile, onProfileSelected: () -> Unit) {
    val context = LocalContext.current
    Row(
        Modifier.padding(vertical = 14.dp)
            .clickable { onProfileSelected() }
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A non-empty picture is passed as the url and the resource is null; otherwise the url is
        // null and the default profile icon is used.
        RoundProfileImage(
            size = 50.dp,
            url = profile.picture.takeIf { !it.isNullOrEmpty() },
            resId=
                if (profile.picture.isNullOrEmpty()) com.android.R.drawable.ic_profile_icon else null)
        Spacer(Modifier.width(12.dp))
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(profile.profileName, color = Color.White, fontSize = 15.sp)

            // Null, empty or "all" in any case read as no restriction; any other rating is shown
            // formatted as it stands.
            val subText = when {
                profile.pgrating.isNullOrEmpty() -> context.getString(R.string.no_view_restrictions)
                profile.pgrating?.lowercase(java.util.Locale.ENGLISH) == "all" ->
                    context.getString(R.string.no_view_restrictions)
                else -> context.getString(
                    R.string.show_content_rated,
                    profile.pgrating ?: ""
                )
            }

            Text(
                subText,
                color = Color.Gray,
                fontSize = 13.sp
            )
        }
    }
}
