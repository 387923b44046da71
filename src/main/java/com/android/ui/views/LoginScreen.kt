/*
 * Drives a Compose login flow in which remembered MutableStates hold the form, and the single
 * user-data field decides on each recomposition which lookup kind and id fields go to the view
 * model. The password, OTP, Google and Facebook paths all end in onLoggedIn, which stores the
 * profiles and subscriber in loggedIn and so shows ProfileGridScreen. Picking a profile there sets
 * chosenProfile and showSwitchDialog, which ShowSwitchDialog reads to switch at once or through a
 * PIN sheet before launchHomeScreen opens the home route. Errors passed through setApiErrorMessage
 * also hide the progress bubbles, so each failing call leaves the button usable again.
 */
package com.android.ui.views

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.MainActivity2
import com.android.ui.views.ProfileGridScreen
import com.android.R
import com.android.Route
import com.android.customViews.ApiErrorMessageText
import com.android.customViews.BubblesCircularProgress
import com.android.customViews.GradientM3Button
import com.android.socialsignin.GoogleSignInContract
import com.android.ui.bottomsheetviews.ForgotPinBottomSheet
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.homeBackground
import com.android.viewmodel.SubscriberViewModel
import com.api.model.DhLoginType
import com.api.model.DhUserType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.launch

/** Opens the home page and clears the back stack, so Back leaves the app. */
fun launchHomeScreen(navController: NavController, pageId: String) {
    navController.navigate(Route.Home.create(pageId)) {
        popUpTo(0) { inclusive = true }
        // Keeps the navigation from stacking a second home entry when home is already the top
        // destination.
        launchSingleTop = true
    }
}

/**
 * Login by password or OTP (tabs), with forgot password (OTP plus new password). userType
 * "login" is an existing customer, "signup" a new user; any other value asks with UserBottomSheet.
 */
@Composable
fun LoginScreen(
    navController: NavController,
    userType: String,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // The view-model callbacks are plain lambdas, so the error handlers are started from this
    // scope, which Compose cancels when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val siteKey = stringResource(R.string.recaptcha_site_key)
    val appColors = subscriberViewModel.appColors
    // Starts from userType but UserBottomSheet can change it, and it then decides dhUserType and
    // whether the OTP view shows the user-name field.
    val userKind = remember { mutableStateOf(userType) }
    // The last entry is the forgot-password view, which has no tab.
    val viewList = remember { arrayListOf("Password", "OTP", "Forgot") }
    // The tab index and selectedView are separate states that must agree; the verifyUser fallback
    // sets both at once (1 and "otp"), and OtpTabItem receives both.
    val selectedTab = remember { mutableIntStateOf(0) }
    val selectedView = remember { mutableStateOf("password") }
    // Works as a trigger: setting it true restarts the LaunchedEffect keyed on it, which sets it
    // back to false so a later true fires again.
    val resendOtp = remember { mutableStateOf(false) }
    val userData = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val otp = remember { mutableStateOf("") }
    val userName = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val forgotPasswordClick = remember { mutableStateOf(false) }
    val apiErrorMessage = remember { mutableStateOf("") }
    // The login button refuses to run while this is false; RecaptchaCheckboxContent receives it
    // along with the token setter.
    val captchaChecked = remember { mutableStateOf(false) }
    val captchaToken = remember { mutableStateOf("") }
    val showProgress = remember { mutableStateOf(false) }

    // Digits are a mobile number, text with '@' an e-mail, anything else a customer id.
    val lookUpType = when {
        userData.value.isNotEmpty() && userData.value.all(Char::isDigit) -> LookUpType.MOBILE
        userData.value.contains('@') -> LookUpType.EMAIL
        else -> LookUpType.NONE
    }
    // All three use the same lookUpType, so exactly one is non-null. For an empty field customerId
    // is "" rather than null, which the button's isNullOrEmpty branch relies on.
    val email = userData.value.takeIf { lookUpType == LookUpType.EMAIL }
    val mobileNo = userData.value.takeIf { lookUpType == LookUpType.MOBILE }
    val customerId = userData.value.takeIf { lookUpType == LookUpType.NONE }
    // An empty token is sent as a null captcha, not as an empty string.
    val captcha = captchaToken.value.ifEmpty { null }
    // Every value other than "login", including "signup" and an unanswered userType, yields
    // NON_DH.
    val dhUserType = if (userKind.value == "login") DhUserType.DH else DhUserType.NON_DH
    // Only MOBILE maps to DhLoginType.MOBILE; both EMAIL and NONE map to CUSTOMERID.
    val dhLoginType = if (lookUpType == LookUpType.MOBILE) DhLoginType.MOBILE else DhLoginType.CUSTOMERID
    // Also hides the progress bubbles, so every error routed here ends the busy state the button
    // started.
    val setApiErrorMessage: (String) -> Unit = {
        showProgress.value = false
        apiErrorMessage.value = it
    }
    // After a login the profiles are offered; switching to the chosen one (ShowSwitchDialog asks
    // for its PIN) marks the subscriber logged in and opens the home page.
    val loggedIn = remember { mutableStateOf<Pair<ProfileList?, Subscriber?>?>(null) }
    val showSwitchDialog = remember { mutableStateOf(false) }
    val chosenProfile = remember { mutableStateOf<Profile?>(null) }
    val isProfileLoading = remember { mutableStateOf(false) }
    val showResetPin = remember { mutableStateOf(false) }
    val resetPinSuccess = remember { mutableStateOf<Success?>(null) }
    // Storing a non-null pair is what makes the ProfileGridScreen block at the end of this
    // function appear.
    val onLoggedIn = { profiles: ProfileList?, subscriber: Subscriber? ->
        showProgress.value = false
        loggedIn.value = profiles to subscriber
    }
    // Sends whichever of email and mobileNo is set, with the typed password; the two nulls are the
    // slots the Google callback fills with an id token and the Facebook callback with its token.
    val passwordLogin = {
        subscriberViewModel.loginUser(email, mobileNo, password.value, null, null, lookUpType, onLoggedIn,
            { scope.launch { passwordApiErrorHandler(it, setApiErrorMessage) } })
    }
    val onSocialError: (ApiError) -> Unit = { scope.launch { passwordApiErrorHandler(it, setApiErrorMessage) } }
    // The contract is remembered per context so recomposition does not hand the launcher a new
    // instance. A null account makes no call and shows no error.
    val googleSignIn = rememberLauncherForActivityResult(remember(context) { GoogleSignInContract(context) }) { account ->
        account?.let {
            subscriberViewModel.loginUser(it.email, null, null, it.idToken, null, LookUpType.EMAIL, onLoggedIn, onSocialError)
        }
    }
    // fromOtpView only selects which success and error handlers run; the request itself is the
    // same. It clears the old error first and sends the captcha token without checking
    // captchaChecked.
    val requestForgotPassword = { fromOtpView: Boolean ->
        apiErrorMessage.value = ""
        subscriberViewModel.forgotPassword(
            lookUpType, userData.value,
            { if (fromOtpView) otpForgotPasswordSuccess(it, forgotPasswordClick) else passwordForgotSuccess(it, forgotPasswordClick) },
            { if (fromOtpView) otpApiErrorHandler(it, setApiErrorMessage) else passwordApiErrorHandler(it, setApiErrorMessage) },
            null, null, captcha
        )
    }

    // Keyed on the view model, so it runs once per view-model instance; the effect result that
    // ResetCaptchaOnDispose returns is what runs when the screen leaves composition.
    DisposableEffect(subscriberViewModel) { ResetCaptchaOnDispose(subscriberViewModel) }
    // The reCAPTCHA client the checkbox asks for its token.
    LaunchedEffect(subscriberViewModel) { subscriberViewModel.initializeRecaptcha(siteKey) }

    // The OTP tab and the resend link ask for a new OTP.
    LaunchedEffect(resendOtp.value) {
        // The effect also runs on first composition with false, which skips the request. An empty
        // user field drops a resend silently, and the success callback ignores its result.
        if (resendOtp.value && userData.value.isNotEmpty()) {
            apiErrorMessage.value = ""
            subscriberViewModel.dhLoginUser(
                dhusertype = dhUserType, dhlogintype = dhLoginType, customerid = customerId,
                email = email, mobileNo = mobileNo, captcha = captcha, enforceotp = true,
                lookUpType = lookUpType,
                success = { _, _, _ -> },
                apiError = { scope.launch { otpApiErrorHandler(it, setApiErrorMessage) } }
            )
        }
        // Resetting here is what lets the next true act as a new trigger, even when the request
        // was skipped.
        resendOtp.value = false
    }

    // Shown until one of the two known kinds is chosen; the choice changes userKind, which removes
    // the sheet on the next composition.
    if (userKind.value != "login" && userKind.value != "signup") {
        // Dismissing without a choice leaves userKind unresolved, so the screen pops itself off
        // the back stack.
        UserBottomSheet(
            newUser = { userKind.value = "signup" },
            existingUser = { userKind.value = "login" },
            onDismiss = { if (userKind.value != "login" && userKind.value != "signup") navController.popBackStack() },
            model = subscriberViewModel
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.homeBackground)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) { NavBackButton(navController) }
        Text(
            text = stringResource(if (forgotPasswordClick.value) R.string.set_new_password else R.string.login),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge
        )
        OutlinedTextField(
            value = userData.value,
            onValueChange = { userData.value = it.trim() },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.mobile_number) + " / " + stringResource(R.string.email_id)) },
            singleLine = true,
            enabled = !forgotPasswordClick.value
        )

        // forgotPasswordClick is handed to the forgot-password success handlers and to
        // onSetNewPasswordSuccess, which are the places this view is entered and left.
        if (forgotPasswordClick.value) {
            // Forgot password: the OTP that was sent plus the new password.
            OtpView(6, otp.value, { otp.value = it }, true) { requestForgotPassword(false) }
            // Reuses the password state as the new password; confirmForgotPassword sends it, and
            // the success path empties it together with otp.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.enter_new_password)) },
                singleLine = true,
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        // OtpPasswordVisibilityIcon returns a composable, which the trailing ()
                        // calls in this slot.
                        OtpPasswordVisibilityIcon(
                            if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            passwordVisible
                        )()
                    }
                }
            )
        } else {
            TabRow(
                selectedTabIndex = selectedTab.intValue,
                containerColor = Color.Transparent,
                indicator = { OtpTabIndicator(subscriberViewModel, selectedTab)(it) },
                divider = {}
            ) {
                // OtpTabItem also receives the password and otp states and resendOtp, alongside
                // the tab state.
                OtpTabItem(viewList, selectedTab, selectedView, resendOtp, password, otp)()
            }
            // Any selectedView other than "otp" shows the password field and the forgot-password
            // link.
            if (selectedView.value == "otp") {
                // A new user names the account (its main profile) on the OTP step.
                if (userKind.value == "signup") OutlinedTextField(
                    value = userName.value,
                    onValueChange = { userName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.enter_user_name)) },
                    singleLine = true
                )
                // The trailing callback re-arms resendOtp, which restarts the resend effect above.
                OtpView(6, otp.value, { otp.value = it }, true) { resendOtp.value = true }
                // Calls requestForgotPassword(true), so the OTP-view success and error handlers
                // run.
                Text(
                    text = stringResource(R.string.set_password),
                    modifier = Modifier.clickable { requestForgotPassword(true) },
                    color = Color.White
                )
            } else {
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.enter_password)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = { PasswordVisibilityToggle(passwordVisible) }
                )
                // Same request as the OTP view's link, but with the password-view handlers.
                Text(
                    text = stringResource(R.string.forgot_password),
                    modifier = Modifier.clickable { requestForgotPassword(false) },
                    color = Color.White
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(Color.White, RoundedCornerShape(4.dp)),
            verticalArrangement = Arrangement.Center
        ) {
            // Stores each new token; captchaChecked is handed over so the checkbox can set the
            // flag the button tests.
            RecaptchaCheckboxContent(appColors.gradient1, subscriberViewModel, { captchaToken.value = it }, captchaChecked)
        }

        // The social buttons are hidden while the forgot-password view is shown.
        if (!forgotPasswordClick.value) {
            Text(stringResource(R.string.or_connect_with), color = Color.White)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                IconButton(onClick = { googleSignIn.launch(Unit) }) {
                    Icon(painterResource(R.drawable.ic_google), "Google", tint = Color.Unspecified)
                }
                // Does nothing unless the context is a MainActivity2 with a non-null fbHandler; a
                // null token from it also makes no call.
                IconButton(onClick = {
                    (context as? MainActivity2)?.fbHandler?.launchLogin { token ->
                        token?.let { subscriberViewModel.loginUser(null, null, null, null, it, LookUpType.NONE, onLoggedIn, onSocialError) }
                    }
                }) {
                    Icon(painterResource(R.drawable.ic_facebook), "Facebook", tint = Color.Unspecified)
                }
            }
        }

        // Shows whatever the last error handler wrote; every new request clears it first.
        ApiErrorMessageText(apiErrorMessage.value)
        if (showProgress.value) {
            BubblesCircularProgress(color = appColors.gradient1)
        }
        Spacer(Modifier.height(4.dp))
        // The when below is checked in order, so forgot-password wins over the OTP view, and both
        // win over the lookup-type branches.
        GradientM3Button(
            onClick = {
                apiErrorMessage.value = ""
                // The reCAPTCHA checkbox must hold a token first.
                if (!captchaChecked.value) {
                    // Returns before showProgress is set, so no bubbles appear for this refusal.
                    apiErrorMessage.value = context.getString(R.string.please_verify_captcha)
                    return@GradientM3Button
                }
                showProgress.value = true
                when {
                    // Confirms with the lookup from the locked user field, the OTP and the new
                    // password.
                    forgotPasswordClick.value -> subscriberViewModel.confirmForgotPassword(
                        lookUpType, userData.value, otp.value, password.value,
                        {
                            // Progress is hidden here and in the error lambda, because this call
                            // does not go through setApiErrorMessage.
                            showProgress.value = false
                            otp.value = ""
                            password.value = ""
                            onSetNewPasswordSuccess(it, forgotPasswordClick)
                        },
                        {
                            showProgress.value = false
                            onSetNewPasswordError(it, apiErrorMessage)
                        }
                    )

                    // userName is sent as null when empty, so only a user who typed a name sends
                    // one.
                    selectedView.value == "otp" -> subscriberViewModel.dhLoginUser(
                        event = "login", dhusertype = dhUserType, dhlogintype = dhLoginType,
                        customerid = customerId, email = email, mobileNo = mobileNo, otp = otp.value,
                        userName = userName.value.ifEmpty { null }, captcha = captcha, lookUpType = lookUpType,
                        success = { _, profiles, subscriber -> onLoggedIn(profiles, subscriber) },
                        apiError = { scope.launch { otpApiErrorHandler(it, setApiErrorMessage) } }
                    )

                    // Reached only with an empty user field, because customerId is "" then;
                    // passwordLogin then sends both email and mobileNo as null.
                    lookUpType == LookUpType.NONE && customerId.isNullOrEmpty() -> passwordLogin()

                    // A customer id logs in with its password through dhlogin, which carries it.
                    lookUpType == LookUpType.NONE -> subscriberViewModel.dhLoginUser(
                        event = "login", dhusertype = dhUserType, dhlogintype = dhLoginType,
                        customerid = customerId, password = password.value, captcha = captcha, lookUpType = lookUpType,
                        success = { _, profiles, subscriber -> onLoggedIn(profiles, subscriber) },
                        apiError = { scope.launch { passwordApiErrorHandler(it, setApiErrorMessage) } }
                    )

                    // An e-mail or mobile number is checked (validateInputs) and looked up first: an
                    // account with a password logs in with it, any other goes on to the OTP step.
                    else -> subscriberViewModel.verifyUser(email, mobileNo, lookUpType, {
                        // All three flags must hold for a password login. Otherwise the screen
                        // moves to the OTP tab and sets resendOtp, whose effect requests an OTP
                        // for the same input.
                        if (it.isVerified && it.isPasswordSet && it.isPasswordAllowed) passwordLogin()
                        else {
                            showProgress.value = false
                            selectedTab.intValue = 1
                            selectedView.value = "otp"
                            resendOtp.value = true
                        }
                    }, { passwordApiErrorHandler(it, setApiErrorMessage) })
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            startColor = appColors.gradient1,
            middleColor = appColors.gradient2,
            endColor = appColors.gradient3,
            rippleColor = appColors.gradient3
        ) {
            Text(stringResource(if (forgotPasswordClick.value) R.string.submit else R.string.login), color = Color.White)
        }
        Spacer(Modifier.height(24.dp))
    }

    // A null profile list shows an empty grid. Picking a profile clears loggedIn, which removes
    // the grid, and opens the switch flow; the third callback skips the switch and goes home.
    loggedIn.value?.let { (profiles, subscriber) ->
        ProfileGridScreen(profiles?.data.orEmpty(), false, subscriber, { profile ->
            loggedIn.value = null
            chosenProfile.value = profile
            showSwitchDialog.value = true
        }, {}, {
            loggedIn.value = null
            launchHomeScreen(navController, subscriberViewModel.getHomePageId())
        }, false, {})
    }
    // The home page id is passed as currentRoute, so a switch without promotion ends on the home
    // page, and switch errors appear on this screen through setApiErrorMessage.
    ShowSwitchDialog(showSwitchDialog, chosenProfile, navController, subscriberViewModel, subscriberViewModel.getHomePageId(),
        isProfileLoading, setApiErrorMessage, showResetPin, resetPinSuccess, false, true)
}

/**
 * Switches to switchProfile's profile: at once when it has no PIN, otherwise through the PIN
 * sheet (SwitchDialogContent). The sheet's forgot-PIN link (shown when isMaster) stores the
 * reset result in resetPinSuccess and opens ForgotPinBottomSheet. restartAppEnable false opens
 * the home page after the switch.
 */
@Composable
fun ShowSwitchDialog(
    showSwitchDialog: MutableState<Boolean>,
    switchProfile: MutableState<Profile?>,
    navController: NavController,
    subscriberModel: SubscriberViewModel,
    currentRoute: String,
    isProfileLoading: MutableState<Boolean>,
    onError: (String) -> Unit,
    showProfileDialog: MutableState<Boolean>,
    dialogTargetProfile: MutableState<Success?>,
    promoteToMaster: Boolean,
    isMaster: Boolean
) {
    // Read outside the sheet's lambda and handed to SwitchDialogContent.
    val context = LocalContext.current
    val apiErrorMessage = remember { mutableStateOf("") }
    val otp = remember { mutableStateOf("") }
    // Read on each composition, so the branches below follow the latest chosen profile.
    val profile = switchProfile.value
    // Ignores its Boolean; it resets the sheet's own error and OTP so a reopened sheet starts
    // empty.
    val onDismiss: (Boolean) -> Unit = {
        showSwitchDialog.value = false
        apiErrorMessage.value = ""
        otp.value = ""
    }
    if (showSwitchDialog.value && profile != null) {
        // Only the exact string "ENABLED" opens the PIN sheet; any other value switches without a
        // PIN.
        if (profile.profilePin == "ENABLED") {
            ModalBottomSheet(
                onDismissRequest = { onDismiss(false) },
                containerColor = subscriberModel.appColors.homeBackground
            ) {
                // SwitchDialogContent returns a lambda, which is applied to this sheet's scope by
                // (this).
                SwitchDialogContent(
                    profile, isMaster, subscriberModel,
                    { success ->
                        dialogTargetProfile.value = success
                        // Setting both states makes the ForgotPinBottomSheet block below appear.
                        showProfileDialog.value = true
                    },
                    onDismiss, context, promoteToMaster, navController, currentRoute, apiErrorMessage, otp
                )(this)
            }
        } else {
            // Keyed on the profile, so the switch runs once per chosen profile; onDismiss hides
            // the dialog, which removes this effect.
            LaunchedEffect(profile) {
                // The null is the PIN slot, which a profile without a PIN leaves empty.
                subscriberModel.switchProfile(profile, null, {
                    subscriberModel.fetchSubscribedPlans()
                    // Cleared on success, though nothing in this function sets it to true.
                    isProfileLoading.value = false
                    // With promoteToMaster true the caller keeps its current destination.
                    if (!promoteToMaster) launchHomeScreen(navController, currentRoute)
                    onDismiss(true)
                }, {
                    // A missing reason is reported as the literal "Error".
                    onError(it.reason ?: "Error")
                    onDismiss(false)
                })
            }
        }
    }
    // Checked outside showSwitchDialog, so the PIN reset sheet can stay open after the switch
    // sheet closes.
    val resetSuccess = dialogTargetProfile.value
    if (showProfileDialog.value && resetSuccess != null && profile != null) {
        ForgotPinBottomSheet(profile, resetSuccess, subscriberModel.prefManager, {
            // Closing clears both states, so the reset sheet will not reappear until a new reset
            // result is stored.
            showProfileDialog.value = false
            dialogTargetProfile.value = null
        }, subscriberModel)
    }
}
