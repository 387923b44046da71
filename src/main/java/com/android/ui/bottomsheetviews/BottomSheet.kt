/*
 * Builds the app's Material 3 modal bottom sheets for leaving the app, choosing an account path,
 * picking settings values, and the account, PIN and password flows. Each sheet keeps its transient
 * input (selection, OTP, PIN, passwords, error text) in remembered Compose state. It hands the
 * final value either to a caller callback or to a SubscriberViewModel request, whose success and
 * error lambdas write back into that state or dismiss the sheet. Colours come from the view
 * model's appColors. Account deletion chains two sheets through shared MutableState holders: the
 * first step fills the contact text and raises the flag that composes the OTP sheet.
 */
@file:JvmName("BottomSheetKt")

package com.android.ui.bottomsheetviews

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.ui.theme.getHomeBackground
import com.android.viewmodel.SubscriberViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.customViews.GradientM3Button
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.homeBackground
import com.android.ui.theme.sfCompactRoundedMedium
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.LocalTextStyle
import com.android.R
import com.android.ui.theme.getBlack6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.api.apiutils.StatusCode
import com.api.model.baseConfig.Configuration
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.platform.LocalContext
import com.android.ui.theme.Black6
import com.android.utils.getQualities
import com.api.model.DownloadQuality
import android.util.Log
import androidx.compose.material3.ExperimentalMaterial3Api
import com.android.ui.theme.getGray6
import com.android.ui.views.OtpView
import com.android.utils.maskContactInfo
import com.api.apiutils.toast
import androidx.compose.runtime.MutableState
import com.android.ui.theme.gray6
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.style.TextAlign
import com.android.customViews.OtpTextField
import com.android.utils.maskText
import com.api.PrefManager
import com.api.model.Success
import com.api.model.subscriber.Profile
import android.content.Context
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.material3.Button

/**
 * Shows the exit sheet fully expanded and forwards the review texts and callbacks unchanged to
 * ExitAppBottomSheetContent. A tap outside or a back press calls onDismiss. By default there are
 * no review texts, the rate-and-exit option is shown, and the view model comes from Hilt.
 */
@Composable
fun ExitAppBottomSheet(
    reviewRating: String? = null,
    reviewHeader: String? = null,
    reviewMessage: String? = null,
    onDismiss: () -> Unit,
    onExit: () -> Unit,
    showRateAndExitOption: Boolean = true,
    viewModel: SubscriberViewModel = hiltViewModel()
) {
    val sheetCoroutine = rememberCoroutineScope()
    // The guard reads this through its delegate each time a state change is requested, so the
    // current value counts, not the value it had when the guard was built.
    var rateCompleted by remember { mutableStateOf(false) }
    // The sheet may only be hidden once rating is done or when the rate-and-exit option is shown.
    val confirmStateChangeGuard = remember(showRateAndExitOption) {
        { target: SheetValue ->
            target != SheetValue.Hidden || rateCompleted || showRateAndExitOption
        }
    }

    // With skipPartiallyExpanded the sheet opens straight to Expanded, and the guard decides every
    // move toward Hidden. Example: with showRateAndExitOption = false and rateCompleted = false, a
    // target of Hidden gives false, so the change is refused and the sheet stays expanded. Any
    // target other than Hidden always passes.
    val exitSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = confirmStateChangeGuard
    )

    // onDismissRequest is remembered with onDismiss as its key, so the same lambda instance is
    // reused until the caller passes a new onDismiss. The background comes from getHomeBackground
    // applied to the view model's appColors.
    ModalBottomSheet(
        onDismissRequest = remember(onDismiss) { { onDismiss() } },
        sheetState = exitSheetState,
        containerColor = getHomeBackground(viewModel.appColors)
    ) {
        // The call returns sheet content that is then invoked on the sheet's ColumnScope through
        // (this). The arguments go by position: rating, view model, onExit, option flag,
        // onDismiss, header, then message.
        ExitAppBottomSheetContent(
            reviewRating,
            viewModel,
            onExit,
            showRateAndExitOption,
            onDismiss,
            reviewHeader,
            reviewMessage
        )(this)
    }
}

// Lets the user choose between the new and existing user paths. When the view model
// already decides the path, the matching callback runs and the sheet is not shown.
@Composable
fun UserBottomSheet(
    modifier : Modifier = Modifier,
    newUser : () -> Unit,
    existingUser : () -> Unit,
    onDismiss: () -> Unit,
    model : SubscriberViewModel = hiltViewModel()
){
    // This is checked before the direct-login case, so when both conditions hold, only the
    // new-user path runs.
    if(model.newuserSignup()){
        // LaunchedEffect(Unit) runs the callbacks once when this branch enters composition.
        // Calling them directly in the body would run them again on every recomposition.
        LaunchedEffect(Unit) {
            newUser()
            onDismiss()
        }
        // Returning here means no sheet is composed in this state; the caller only sees newUser
        // followed by onDismiss.
        return
    }

    // The existing-user shortcut mirrors the branch above: existingUser and then onDismiss run
    // once, and nothing is drawn.
    if(model.isDishUserDirectLogin()){
        LaunchedEffect(Unit) {
            existingUser()
            onDismiss()
        }
        return
    }

    // Reached only when neither shortcut applies. Dismissing without picking a button calls
    // onDismiss alone, so neither path callback runs.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        containerColor = model.appColors.homeBackground
    ) {
        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ){

                // The two stacked spacers leave a 31dp gap (6 + 25) above the first button.
                Spacer(Modifier.height(6.dp))
                Spacer(Modifier.height(25.dp))

                // The colours go by position as start, middle, end and ripple, with gradient3 used
                // for both end and ripple. The click runs existingUser and then onDismiss, so the
                // path is acted on before the caller is told to close. The button is 85% of the
                // sheet width and 45dp high.
                GradientM3Button(
                    {existingUser();onDismiss()},
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .height(45.dp),
                    model.appColors.gradient1,
                    model.appColors.gradient2,
                    model.appColors.gradient3,
                    model.appColors.gradient3) {
                        Icon(Icons.Default.Dashboard, contentDescription =null, tint = Color.White)
                        Spacer(Modifier.width(10.dp))
                        Text("Existing User", color = Color.White, fontFamily = sfCompactRoundedMedium, fontSize = 18.sp)
                }

                Spacer(Modifier.height(18.dp))

                // The new-user button repeats the same layout and colours. Its click calls newUser
                // and then onDismiss.
                GradientM3Button(
                    { newUser(); onDismiss()},
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .height(45.dp)
                        .align(Alignment.CenterHorizontally),
                    model.appColors.gradient1,
                    model.appColors.gradient2,
                    model.appColors.gradient3,
                    model.appColors.gradient3) {
                    Icon(Icons.Default.Person, contentDescription = null, tint = Color.White)
                    Spacer(Modifier.width(10.dp))
                    Text("New User", color = Color.White, fontFamily = sfCompactRoundedMedium, fontSize = 18.sp)
                }

                // This 18dp spacer plus the Box's 16dp bottom padding leaves 34dp below the last
                // button.
                Spacer(Modifier.height(18.dp))
            }
        }
    }
}

/**
 * Lets the user pick a display language and reports the chosen code through onUpdate. Pressing
 * Update does not close the sheet; only the close control or a dismiss request calls onDismiss, so
 * the caller decides when the sheet goes away after an update.
 */
@Composable
fun LanguageBottomSheet(
    currentLanguage: String,
    languages: List<Configuration.Languages>,
    onDismiss: () -> Unit,
    onUpdate: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // The selection starts from currentLanguage and is remembered without a key. A later change to
    // currentLanguage therefore does not reset it while the sheet stays composed.
    var selectedLanguage by remember { mutableStateOf(currentLanguage) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = getBlack6()
    ) {
        // Padding is 24dp at each side, 0dp at the top and 16dp at the bottom. The close control
        // is drawn in the same Box, overlaid at its top end.
        Box(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 0.dp, bottom = 16.dp)
        ) {
            // Close button
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // The close control is a single-character text label rather than an icon. It calls
                // onDismiss, just like a dismiss request.
                Text(buildString { append("\u0058") }, color = Color.White)
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 40dp spacer pushes the title below the close control that overlays the Box's
                // top end.
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(R.string.change_display_language),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White,
                    modifier = Modifier.padding(bottom = 20.dp),
                    style = MaterialTheme.typography.titleMedium
                )

                // Rows are built in list order. A row counts as selected when its code equals
                // selectedLanguage. An empty list shows only the title and the Update button.
                languages.forEach { language ->
                    val isSelected = selectedLanguage == language.code

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                            .clickable {
                                // A language whose code is null stores an empty string here. That
                                // row's null code does not equal the empty string, so it shows no
                                // check after being tapped.
                                selectedLanguage = language.code ?: ""
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The native name is shown, with null rendered as empty text. weight(1f)
                        // takes the free width, which pushes the check icon to the row's end.
                        Text(
                            text = language.native.orEmpty(),
                            fontSize = 18.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            color = if (isSelected) Color.White else Color.LightGray,
                            modifier = Modifier.weight(1f),
                            lineHeight = 18.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )

                        // Only the matching row gets the 18dp green check. Bold white text,
                        // instead of normal light grey, marks the same row.
                        if (isSelected) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = Color(0xFF35D07F),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }

                // A 32dp gap separates the list from the Update button.
                Spacer(modifier = Modifier.height(32.dp))

                // onUpdate receives selectedLanguage even when it still equals currentLanguage, so
                // the caller sees an update with no change.
                GradientM3Button(
                    onClick = { onUpdate(selectedLanguage) },
                    startColor = getGradient1(model.appColors),
                    middleColor = getGradient2(model.appColors),
                    endColor = getGradient3(model.appColors),
                    rippleColor =  getGradient3(model.appColors),
                    content = {Text("Update")},
                    modifier = Modifier
                        .fillMaxWidth(0.95f)
                        .height(45.dp)
                )

                // A final 16dp spacer sits above the Box's own 16dp bottom padding.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

// Sheet for picking the download video quality: a list of selectable quality rows
// and a confirm button that reports the chosen quality.
@Composable
fun QualityBottomSheet(
    currentQuality: String,
    onDismiss: () -> Unit,
    onUpdate: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // Holds an enum constant name, because rows compare it against quality.name. A currentQuality
    // that matches no name leaves every row unchecked until one is tapped.
    var selectedQuality by remember { mutableStateOf(currentQuality) }

    val context = LocalContext.current

    // getQualities is called on the context on every recomposition, and its list order sets the
    // row order.
    val qualities = context.getQualities()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Black6
    ) {

        // The padding has no top value, so the close icon sits at the sheet's top edge inside the
        // 24dp side margins.
        Box(modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 16.dp)) {
            // Close Icon
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = Color.Gray,
                    modifier = Modifier.size(30.dp)
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 40dp spacer keeps the title below the overlaid close icon.
                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(R.string.download_video_quality),
                    modifier = Modifier.padding(bottom = 20.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )

                // Options
                qualities.forEach { quality ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                            .clickable { selectedQuality = quality.name },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // LOW and HIGH get their own labels; every other value, not only a medium
                        // one, falls to the medium label.
                        val qualityName = when (quality) {
                            DownloadQuality.LOW -> stringResource(R.string.low)
                            DownloadQuality.HIGH -> stringResource(R.string.high)
                            else -> stringResource(R.string.medium)
                        }

                        // Example: with currentQuality "HIGH", the HIGH row is bold and white with
                        // the check until another row is tapped, which moves the mark to that row.
                        val isSelected = selectedQuality == quality.name

                        Text(
                            text = qualityName,
                            modifier = Modifier.weight(1f),
                            color = if (isSelected) Color.White else Color.LightGray,
                            fontSize = 18.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            lineHeight = 18.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )

                        if (isSelected) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = Color(0xFF35D07F),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }

                // After this gap, the update button passes selectedQuality to onUpdate. That value
                // is the enum name, not the localized label, and the sheet is not closed by the
                // press.
                Spacer(modifier = Modifier.height(32.dp))

                // Update Button
                GradientM3Button(
                    onClick = { onUpdate(selectedQuality) },
                    modifier = Modifier
                        .fillMaxWidth(0.95f)
                        .height(45.dp),
                    startColor = getGradient1(model.appColors),
                    middleColor = getGradient2(model.appColors),
                    endColor = getGradient3(model.appColors),
                    rippleColor = getGradient3(model.appColors),
                )
                {
                    // The button label comes from a string resource at 20sp, larger than the 18sp
                    // option rows.
                    Text(
                        text = stringResource(R.string.update),
                        fontSize = 20.sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

// Bottom sheet that asks for the OTP sent to the user and confirms the account deletion with it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountOtpVerify(
    onDismiss: (Boolean) -> Unit,
    userInfo: String?,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // Opens fully expanded. A dismiss request reports false through onDismiss, while a confirmed
    // deletion reports true, so the caller can tell the two outcomes apart.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Logs userInfo at error level on every composition pass; a null value is logged as the text
    // that toString gives for null.
    Log.e("DeleteAccountOtpVerify: ", userInfo.toString())
    // Empty means no error line is shown. Both OTP actions clear it before their request, so an
    // old message does not stay up while the new request runs.
    var apiErrorMessage by remember { mutableStateOf("") }

    var otp by remember { mutableStateOf("") }

    // The context is captured for the toast and for string lookups inside click lambdas, which run
    // outside composition where stringResource is not available.
    var context = LocalContext.current
    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        sheetState = state,
        containerColor = Color.Black,
        contentColor = Color.White,

        ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.enter_the_otp_sent_to),
                fontSize = 18.sp,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = getGray6(),
                fontWeight = FontWeight.Medium,
            )
            // A null userInfo is masked as an empty string, so the line still renders.
            Text(
                text = maskContactInfo(userInfo ?: ""), fontSize = 18.sp,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = getGray6(),
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(24.dp))
            // The red error line is added only when the message is non-empty, so the controls
            // below it shift down while an error is shown.
            if (apiErrorMessage.length > 0) {
                Text(
                    text = apiErrorMessage, Modifier.padding(bottom = 8.dp),
                    color = Color.Red, fontSize = 12.sp
                )
            }
            Text(
                text = stringResource(R.string.please_verify_it),
                fontSize = 18.sp, modifier = Modifier.align(Alignment.CenterHorizontally),
                color = getGray6(),
                fontWeight = FontWeight.Medium,
            )
            // Shows six OTP cells, and every change replaces otp with the full current text.
            OtpView(
                6, otp,
                onOTPTextChange = { otp = it },
                showFirstCircle = true
            ) {
                // Calls deleteAccount again; a failure is shown in the error text.
                apiErrorMessage = ""
                subscriberViewModel.deleteAccount(
                    {},
                    {
                        apiErrorMessage = it?.reason ?: "Unknown error"
                    }
                )
            }
            Spacer(Modifier.height(20.dp))

            // On tap the error is cleared first. Any non-empty OTP is then sent to
            // verifyOtpDeleteAccount; its length is not checked against the six cells here. On
            // success a toast is shown and onDismiss(true) runs. On error the reason, or "Unknown
            // error" when the error is null, fills the error line and the sheet stays open.
            GradientM3Button(
                onClick = {
                    apiErrorMessage = ""
                    if (otp.length > 0) {
                        subscriberViewModel.verifyOtpDeleteAccount(
                            otp,
                            success = {
                                toast(
                                    context,
                                    context.getString(R.string.account_deleted_successfully)
                                )
                                onDismiss(true)
                            },
                            error = {
                                apiErrorMessage = it?.reason ?: "Unknown error"
                            }
                        )
                    } else {
                        // An empty OTP never reaches the view model; it only sets the
                        // please-enter-OTP message.
                        apiErrorMessage = context.getString(R.string.please_enter_otp)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                getGradient1(subscriberViewModel.appColors),
                getGradient2(subscriberViewModel.appColors),
                getGradient3(subscriberViewModel.appColors),
                getGradient3((subscriberViewModel.appColors)),
            ) {
                Text(text = stringResource(R.string.verify))
            }
            Spacer(Modifier.height(14.dp))
        }
    }

}

/**
 * Hosts SetPinContent in a fully expanded sheet. This function creates and owns the PIN text and
 * error holders and passes them down as MutableState, so SetPinContent reads and writes them
 * directly. Only a dismiss request calls onDismiss, always with false. The entered value reaches
 * the caller through pin, and otpType is forwarded unchanged.
 */
@Composable
fun setPin(
    otpType: String,
    onDismiss: (Boolean) -> Unit,
    pin: (String) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Passed down as SetPinContent's otp parameter. It survives recomposition but starts empty
    // again whenever setPin re-enters composition.
    val pinState = remember { mutableStateOf("") }
    // The error text shared with SetPinContent starts empty, so no error is shown when the sheet
    // first opens.
    val error = remember { mutableStateOf("") }
    // The context is handed to SetPinContent so its callbacks can build strings or toasts outside
    // composition.
    val context = LocalContext.current
    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        sheetState = sheetState,
        containerColor = Color.Black,
        contentColor = Color.White
    ) {
        SetPinContent(
            otpType = otpType,
            pin = pin,
            context = context,
            subscriberViewModel = model,
            otp = pinState,
            apiErrorMessage = error
        )
    }
}

/**
 * Collects a six-digit parental-control OTP but makes no request itself. The code goes to pin and
 * resend taps go to resend, so the caller runs the network work and closes the sheet. Dismissing
 * reports false.
 */
@Composable
fun ParentalControlOtpVerify(
    onDismiss: (Boolean) -> Unit, pin: (String) -> Unit, resend: () -> Unit,
    userInfo: String?, model: SubscriberViewModel = hiltViewModel()
) {
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var apiErrorMessage by remember { mutableStateOf("") }
    var otp by remember {
        mutableStateOf("")
    }
    val context = LocalContext.current
    androidx.compose.material3.ModalBottomSheet(
        containerColor = Color.Black,
        contentColor = Color.White,
        onDismissRequest = {
            onDismiss(false)
        },
        sheetState = modalBottomSheetState
    ) {

        // padding(28.dp, 16.dp) means 28dp horizontal and 16dp vertical, the same spacing as the
        // delete-account OTP sheet.
        Column(modifier = Modifier.fillMaxWidth().padding(28.dp, 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            Text(
                stringResource(R.string.enter_the_otp_sent_to),
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
                color = gray6,
                fontSize = 18.sp,  fontWeight = FontWeight.Medium,
            )
            // A null userInfo is shown as the mask of an empty string.
            Text(
                maskContactInfo(userInfo ?: ""),
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
                color = gray6,
                fontSize = 18.sp,  fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The error line appears only while a message is set, and it is cleared before each
            // resend or confirm.
            if (apiErrorMessage.isNotEmpty()) {
                Text(
                    apiErrorMessage,
                    modifier =
                    Modifier
                        .padding(bottom = 8.dp),
                    color = Color.Red,
                    fontSize = 12.sp,
                )
            }
            Text(
                stringResource(R.string.please_verify_it),
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
                color = gray6,
                fontSize = 18.sp,  fontWeight = FontWeight.Medium,
            )
            // Six cells with the current otp text. Each change stores the full new value, and the
            // trailing action clears the error and calls resend.
            OtpView(
                6,
                otp,
                { value ->
                    otp = value
                },
                true, {
                    apiErrorMessage = ""
                    resend()
                })
            Spacer(modifier = Modifier.height(20.dp))
            GradientM3Button(
                {
                    apiErrorMessage = ""
                    // Exactly six characters are required. Example: "12345" shows the
                    // please-enter-OTP message, while "123456" goes to pin. The sheet stays open
                    // after pin is called until the caller dismisses it.
                    if (otp.isNotEmpty() && otp.length == 6) {
                        pin(otp)
                    } else {
                        apiErrorMessage =
                            context.getString(R.string.please_enter_otp)
                    }
                }, Modifier.fillMaxWidth().height(50.dp),
                startColor = getGradient1(model.appColors),
                middleColor = getGradient2(model.appColors),
                endColor = getGradient3(model.appColors),
                rippleColor = getGradient3(model.appColors),
            ) {
                // The confirm label is a literal "Done" in white rather than a string resource.
                Text("Done", modifier = Modifier, color = Color.White)
            }
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}

/** Forgot-PIN OTP entry (6 digits) with optional new-PIN entry (4 digits) when PIN is enabled. */
@Composable
fun ForgotPinBottomSheet(
    profile: Profile,
    success: Success,
    prefManager: PrefManager,
    onDismiss: () -> Unit,
    subscriberViewModel: SubscriberViewModel
) {
    // The context is used inside the click lambda for toasts and string lookups, which cannot call
    // stringResource there.
    val ctx = LocalContext.current
    var otp by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    // PIN entry appears only when profilePin is exactly "ENABLED"; any other value, including
    // different casing or null, hides it.
    val showPinEntry = profile.profilePin == "ENABLED"

    // The sheet state is created inline and opens fully expanded. A dismiss request calls
    // onDismiss with no result.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.Black
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This 48dp spacer mirrors the 48dp close button, so the weighted title is centred
                // across the whole row instead of shifted left.
                Spacer(Modifier.width(48.dp))
                Text(
                    text = stringResource(R.string.set_new_pin),
                    modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                IconButton(onClick = onDismiss, modifier = Modifier.size(48.dp)) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = Color.White)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The masked success.value is formatted into the resource string through the context.
            // The text is 80% of the sheet width and centred.
            Text(
                text = ctx.getString(R.string.enter_reset_pin_otp, maskText(success.value)),
                modifier = Modifier.fillMaxWidth(0.8f),
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The second argument of onValueChange is ignored; only the text is kept.
            OtpTextField(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                value = otp,
                length = 6,
                onValueChange = { value, _ -> otp = value }
            )
            // The four-digit PIN row is composed only when PIN entry is enabled, so pin stays
            // empty otherwise.
            if (showPinEntry) {
                Spacer(modifier = Modifier.height(28.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(text = stringResource(R.string.set_pin), modifier = Modifier.padding(end = 8.dp), color = Color.White, fontSize = 14.sp)
                    OtpTextField(
                        modifier = Modifier.height(40.dp).align(Alignment.CenterVertically),
                        value = pin,
                        length = 4,
                        onValueChange = { value, _ -> pin = value }
                    )
                }
            }
            Spacer(modifier = Modifier.height(36.dp))
            // Checks run in order: the OTP must have 6 characters, and then, only when PIN entry
            // is shown, the PIN must have 4. The first failure shows a toast and returns before
            // any request. With PIN entry hidden, changePIN receives pin as an empty string.
            // Success shows a toast and calls onDismiss. An INVALID_OTP_PIN code maps to the
            // valid-OTP message; any other error shows its reason, or an empty text when that is
            // null.
            GradientM3Button(onClick = {
                if (otp.length != 6) { toast(ctx, ctx.getString(R.string.please_enter_valid_otp)); return@GradientM3Button }
                if (showPinEntry && pin.length != 4) { toast(ctx, ctx.getString(R.string.please_enter_valid_pin)); return@GradientM3Button }
                subscriberViewModel.changePIN(otp = otp, pin = pin,
                    success = { toast(ctx, ctx.getString(R.string.pin_changed_successfully)); onDismiss() },
                    apiError = { apiErr ->
                        val msg = if (apiErr?.code == StatusCode.INVALID_OTP_PIN) ctx.getString(R.string.please_enter_valid_otp) else apiErr?.reason ?: ""
                        toast(ctx, msg)
                    })
            },
                modifier = Modifier.fillMaxWidth(0.9f).height(45.dp),
                startColor = subscriberViewModel.appColors.gradient1,
                middleColor = subscriberViewModel.appColors.gradient2,
                endColor = subscriberViewModel.appColors.gradient3,
                rippleColor = subscriberViewModel.appColors.gradient3
            ) { Text(text = stringResource(R.string.confirm)) }
        }
    }
}

// Bottom sheet that lets the subscriber change the password
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePassword(
    onDismiss: () -> Unit,
    subscriberViewModel: SubscriberViewModel = hiltViewModel<SubscriberViewModel>()
) {
    // The sheet opens fully expanded and closes only through onDismiss, either on a dismiss
    // request or after a successful change.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true      // skips the partially expanded state
    )
    // These holders keep the typed passwords; validation reads them when the button is tapped.
    val old_password = remember { mutableStateOf("") }
    // Empty means no error line is shown. validation clears it before each attempt.
    val errorString = remember { mutableStateOf("") }
    var new_password = remember { mutableStateOf("") }
    // true means visible: the field applies no transformation and shows the open-eye icon. A tap
    // flips it to false, which masks the field with PasswordVisualTransformation and shows the
    // closed-eye icon. Both fields start visible.
    val oldPasswordHideShowPassword = remember { mutableStateOf(true) }
    val newPasswordHideShowPassword = remember { mutableStateOf(true) }
    val context = LocalContext.current

    // A local helper that both visibility icons use to flip their own flag.
    fun showHidePassword(isShowPassword: MutableState<Boolean>) {
        isShowPassword.value = !isShowPassword.value
    }

    // Builds a trailing-icon lambda bound to one visibility flag. The return type is nullable to
    // match OutlinedTextField's trailingIcon, but a lambda is always returned.
    fun visibilityIcon(isShowPassword: MutableState<Boolean>) : @Composable (() -> Unit)? {
        // Toggle button to hide or display password
        val icon: @Composable () -> Unit = {
            val image = if (isShowPassword.value) R.drawable.open_eye else R.drawable.close_eyes
            Icon(
                painterResource(id = image),
                contentDescription = "visibility",
                tint = Color.Unspecified,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable {
                        // Writing the flag recomposes the field, which switches both the
                        // transformation and the icon image.
                        showHidePassword(isShowPassword)
                    })
        }
        return icon
    }

    // Runs on the button tap. It clears the error, requires both fields to be non-empty
    // (whitespace counts as content), then calls changePassword. On success it shows a toast and
    // closes the sheet; on error it shows the reason, or "Unknown error" when the error is null.
    // Example: old "a" with new "" shows the please-enter-valid-password message and sends no
    // request.
    val validation = {
        errorString.value = ""
        if ((old_password.value.length>0 && new_password.value.length>0)) {
            subscriberViewModel.changePassword(
                currentPassword = old_password.value,
                newPassword = new_password.value,
                success = {
                    var str = context.getString(R.string.password_changed_successfully)
                    toast(context, str)
                    onDismiss()
                },
                error = { it ->
                    val err_str = it?.reason ?: "Unknown error"
                    errorString.value = err_str
                }
            )
        } else {
            // Reached when either field is empty, so no request is made.
            errorString.value = context.getString(R.string.please_enter_valid_password)
        }
    }


    ModalBottomSheet(
        onDismissRequest = {
            onDismiss()
        },
        sheetState = sheetState,
        containerColor = Color.Black,        // background of the sheet
        contentColor = Color.White          // text color inside sheet
       ) {

        // The positional Arrangement.Top and Alignment.CenterHorizontally are the Column's
        // vertical arrangement and horizontal alignment.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
            Arrangement.Top,
            Alignment.CenterHorizontally) {


            // Title
            Text(
                stringResource(R.string.change_password),
                modifier= Modifier.align(alignment = Alignment.CenterHorizontally),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = getGray6(),
            )

            Spacer(modifier = Modifier.height(24.dp))

            // display error
            if (errorString.value.length>0) {
                // Shown above the fields only while an error is set. Each new attempt clears it
                // first.
                Text(
                    text = errorString.value,
                    fontSize = 12.sp,
                    color= Color.Red,
                    modifier =  Modifier
                        .padding(bottom = 8.dp)
                )
            }

            // Old Password Text Field
            OutlinedTextField(
                value = old_password.value,
                onValueChange = { old_password.value =it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 15.dp),
                placeholder = { Text("Old Password") },
                visualTransformation = if (oldPasswordHideShowPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.White,
                    focusedBorderColor = Color.Gray,
                    unfocusedBorderColor = Color.DarkGray,
                    focusedPlaceholderColor = Color.LightGray
                    ),
                trailingIcon = visibilityIcon(oldPasswordHideShowPassword),
                singleLine = true,
            )

            // New Password Text Field
            OutlinedTextField(
                value = new_password.value,
                onValueChange = { new_password.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 36.dp),
                placeholder = { Text("New Password") },
                visualTransformation = if (newPasswordHideShowPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.White,
                    focusedBorderColor = Color.Gray,
                    unfocusedBorderColor = Color.DarkGray,
                    focusedPlaceholderColor = Color.LightGray
                ),
                trailingIcon = visibilityIcon(newPasswordHideShowPassword),
                singleLine = true,
            )


            // Change Password Button
            GradientM3Button(
                onClick = {
                    validation()
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                startColor = getGradient1(subscriberViewModel.appColors),
                middleColor = getGradient2(subscriberViewModel.appColors),
                endColor = getGradient3(subscriberViewModel.appColors),
                rippleColor = getGradient3(subscriberViewModel.appColors)
            ) {
                // The button reuses the title's string resource as its label.
                Text(stringResource(R.string.change_password))
            }


        }

    }
}

/**
 * A plain read of the old-password visibility flag. Reading state.value during composition
 * subscribes that composition to later writes.
 */
internal fun changePasswordOldVisibleRead(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Sets the old-password visibility flag directly to z; writing the state triggers recomposition of
 * its readers.
 */
internal fun changePasswordOldVisibleWrite(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * A plain read of the new-password visibility flag, with the same subscription behaviour as the
 * old-password reader.
 */
internal fun changePasswordNewVisibleRead(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Sets the new-password visibility flag directly to z.
 */
internal fun changePasswordNewVisibleWrite(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Runs the two-step account deletion. The first sheet hosts DeleteAccountContent, which works
 * through the three holders created here, and the flag then composes the OTP sheet. Dismissing the
 * first sheet reports false.
 */
@Composable
fun DeleteAccount(
    onDismiss: (Boolean) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    // Starts empty, so no error is shown when the sheet opens.
    val deleteAccountApiError = remember { mutableStateOf("") }
    // Where the OTP was sent, as the deleteAccount response gives it.
    val userInfoForDeleteAccount = remember { mutableStateOf("") }
    // Stays false until DeleteAccountContent sets it. While it is true, the OTP sheet is composed.
    val showDeleteAccountOtpDialog = remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        sheetState = state,
        containerColor = Color.Black,
        contentColor = Color.White
    ) {
        // Sheet content: requests the OTP (deleteAccountApiError holds the error text), stores
        // where it was sent in userInfoForDeleteAccount and opens the OTP step through
        // showDeleteAccountOtpDialog
        DeleteAccountContent(
            model, context, onDismiss, deleteAccountApiError, showDeleteAccountOtpDialog,
            userInfoForDeleteAccount
        )
    }

    // Second step: OTP verification sheet, shown once the first step has completed
    if (showDeleteAccountOtpDialog.value) {
        // Passes onDismiss through, so the caller gets true after a deletion or false when the OTP
        // sheet is dismissed. No model is passed, so the OTP sheet uses its own default
        // hiltViewModel() parameter. The first sheet is not removed here, so both are composed
        // while the flag is true.
        DeleteAccountOtpVerify(onDismiss, userInfoForDeleteAccount.value)
    }
}

// Small state readers and writers used by the bottom sheet composables, and the restart
// wrappers that re-invoke each sheet with its own arguments.
@Composable
private fun languageBottomSheetRestart(selected: String, languages: List<Configuration.Languages>, onDismiss: () -> Unit, onUpdate: (String) -> Unit, model: SubscriberViewModel) {
    // Forwards every argument in the same order; selected becomes currentLanguage.
    LanguageBottomSheet(selected, languages, onDismiss, onUpdate, model)
}

/**
 * Replaces the current-password text held in state.
 */
private fun setChangePasswordCurrent(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the new-password text held in state.
 */
private fun setChangePasswordNew(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the confirm-password text held in state.
 */
private fun setChangePasswordConfirm(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun changePasswordRestart(onDismiss: () -> Unit, model: SubscriberViewModel) {
    // Forwards onDismiss and model to ChangePassword unchanged.
    ChangePassword(onDismiss, model)
}

@Composable
private fun userBottomSheetRestartSecond(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    // Forwards all five arguments to UserBottomSheet in the same order, just like the other two
    // user wrappers.
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

@Composable
private fun userBottomSheetRestart(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    // A second pass-through identical to the one above.
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

/**
 * Replaces the stored language selection.
 */
private fun setLanguageSelection(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun exitAppBottomSheetRestart(title: String, message: String, tagExit: String, onDismiss: () -> Unit, onExit: () -> Unit, isForPin: Boolean, model: SubscriberViewModel) {
    // Arguments map by position: title becomes reviewRating, message becomes reviewHeader, tagExit
    // becomes reviewMessage, and isForPin becomes showRateAndExitOption.
    ExitAppBottomSheet(title, message, tagExit, onDismiss, onExit, isForPin, model)
}

@Composable
private fun qualityBottomSheetRestart(selected: String, onDismiss: () -> Unit, onUpdate: (String) -> Unit, model: SubscriberViewModel) {
    // Forwards the arguments in order; selected becomes currentQuality, which rows compare against
    // enum names.
    QualityBottomSheet(selected, onDismiss, onUpdate, model)
}

/**
 * Replaces the stored quality selection, which holds an enum name.
 */
private fun setQualitySelection(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun userBottomSheetRestartThird(modifier: Modifier, newUser: () -> Unit, existingUser: () -> Unit, onDismiss: () -> Unit, model: SubscriberViewModel) {
    // A third pass-through to UserBottomSheet with the same argument order.
    UserBottomSheet(modifier, newUser, existingUser, onDismiss, model)
}

@Composable
private fun deleteAccountOtpVerifyRestart(hitApi: (Boolean) -> Unit, otp: String, model: SubscriberViewModel) {
    // otp is passed as userInfo, the text shown masked as the place the code was sent.
    DeleteAccountOtpVerify(hitApi, otp, model)
}

@Composable
private fun deleteAccountRestart(hitApi: (Boolean) -> Unit, model: SubscriberViewModel) {
    // hitApi becomes onDismiss, so it receives true after a deletion and false on a dismiss.
    DeleteAccount(hitApi, model)
}

@Composable
private fun forgotPinBottomSheetRestart(profile: Profile, selectUser: Success, manager: PrefManager, onDismiss: () -> Unit, model: SubscriberViewModel) {
    // selectUser becomes success, whose value is shown masked in the prompt. manager is passed as
    // prefManager.
    ForgotPinBottomSheet(profile, selectUser, manager, onDismiss, model)
}

/**
 * Replaces the stored delete-account password text.
 */
private fun setDeleteAccountPassword(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun setPinRestart(userKey: String, hitApi: (Boolean) -> Unit, onPinSet: (String) -> Unit, model: SubscriberViewModel) {
    // userKey becomes otpType, hitApi becomes onDismiss and onPinSet becomes pin.
    setPin(userKey, hitApi, onPinSet, model)
}

/**
 * Replaces the stored deletion reason text.
 */
private fun setDeleteAccountReason(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the stored delete-account OTP text.
 */
private fun setDeleteOtpCode(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the stored delete-account PIN text.
 */
private fun setDeleteOtpPin(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
private fun parentalControlOtpVerifyRestart(hitApi: (Boolean) -> Unit, updateUI: (String) -> Unit, deleteProfile: () -> Unit, otp: String, model: SubscriberViewModel) {
    // updateUI receives the verified six-digit code as pin, deleteProfile becomes resend, and otp
    // becomes the userInfo shown masked.
    ParentalControlOtpVerify(hitApi, updateUI, deleteProfile, otp, model)
}

/**
 * Replaces the first PIN entry.
 */
private fun setPinFirst(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the confirming PIN entry.
 */
private fun setPinConfirm(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the parental-control OTP text.
 */
private fun setParentalOtpCode(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the parental-control PIN text.
 */
private fun setParentalOtpPin(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Returns the forgot-PIN value; reading it during composition subscribes to later writes.
 */
private fun readForgotPinState(state: MutableState<String>): String {
    return state.value
}

/**
 * Replaces the forgot-PIN value.
 */
private fun writeForgotPinState(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Returns the forgot-PIN confirmation value.
 */
private fun readForgotPinConfirmState(state: MutableState<String>): String {
    return state.value
}

/**
 * Replaces the forgot-PIN confirmation value.
 */
private fun writeForgotPinConfirmState(state: MutableState<String>, value: String) {
    state.value = value
}
