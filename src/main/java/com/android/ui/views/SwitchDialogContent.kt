/*
 * Renders the body of a profile-switch dialog: the target profile's picture and name, a 4-digit
 * PIN field, an optional forgot-PIN link and a login button. The PIN text and the error text live
 * in MutableState objects the caller passes in, so the caller owns them and sees each change. The
 * button sends the entered PIN to subscriberViewModel.switchProfile, and the link calls resetPIN.
 * Both turn a failure into a message in apiErrorMessage, and both close the dialog with
 * onDismiss(true) on success.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.ApiErrorMessageText
import com.android.customViews.GradientM3Button
import com.android.customViews.OtpTextField
import com.android.customViews.RoundProfileImage
import com.android.ui.theme.Gray6
import com.android.ui.theme.Gray9
import com.android.ui.theme.White
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.viewmodel.SubscriberViewModel
import com.api.model.Success
import com.api.model.subscriber.Profile

/**
 * Holds everything the dialog body needs, so the content can be called like a function with the
 * modal's ColumnScope.
 */
internal class SwitchDialogContent(
    private val profile: Profile?,
    private val showRestPassword: Boolean,
    private val subscriberViewModel: SubscriberViewModel,
    private val resetPin: (Success) -> Unit,
    private val onDismiss: (Boolean) -> Unit,
    private val context: Context,
    private val restartAppEnable: Boolean?,
    private val navController: NavController,
    private val pageId: String,
    private val apiErrorMessage: MutableState<String>,
    private val otp: MutableState<String>
) {
     @Composable
    operator fun invoke(modalScope: ColumnScope) {
         // apply makes the caller's ColumnScope the receiver; the inner Column then supplies its
         // own scope for align.
         modalScope.apply {
             Column(
                 modifier = Modifier
                     .fillMaxWidth()
                     .padding(vertical = 16.dp),
                 verticalArrangement = Arrangement.Top,
                 horizontalAlignment = Alignment.CenterHorizontally
             ) {

                 Text(
                     text = stringResource(R.string.enter_pin_to_switch_profile),
                     modifier = Modifier.align(Alignment.CenterHorizontally),
                     color = Gray6,
                     style = MaterialTheme.typography.titleMedium
                 )

                 Spacer(modifier = Modifier.height(16.dp))
                 // Exactly one image source is passed: the drawable when the picture is null or
                 // empty, otherwise the picture URL with resId null.
                 RoundProfileImage(size = 100.dp,
                     resId = if (profile?.picture.isNullOrEmpty()) R.drawable.ic_profile_icon else null,
                     url = if (profile?.picture.isNullOrEmpty()) null else profile?.picture)

                 // A null profile or name shows an empty line rather than failing.
                 Text(
                     text = profile?.profileName ?: "",
                     modifier = Modifier.padding(5.dp),
                     color = White,
                     style = MaterialTheme.typography.titleSmall
                 )

                 Text(
                     text = stringResource(R.string.enter_pin),
                     modifier = Modifier.padding(5.dp),
                     color = Gray9,
                     style = MaterialTheme.typography.titleSmall
                 )
                 // The error row appears only while the text is non-empty; the login button sets
                 // it to "" before each attempt, which hides it.
                 if (apiErrorMessage.value.isNotEmpty()) {
                     ApiErrorMessageText(apiErrorMessage = apiErrorMessage.value)
                 }
                 // Remembered so the field gets the same callback instance across recompositions;
                 // it ignores the Boolean and stores the typed text in otp, which recomposes and
                 // feeds otp.value back into the field.
                 val response = remember {
                     { res: String, _: Boolean ->

                         otp.value = res
                         Unit
                     }
                 }
                 // The field is given otp.value as its text and 4 as its length, and takes 70% of
                 // the width.
                 OtpTextField(
                     Modifier
                         .fillMaxWidth(0.7f)
                         .padding(top = 10.dp), otp.value, 4, response)
                 // When the link is hidden, a 16dp spacer keeps the gap above the button.
                 if (showRestPassword) {
                     Text(text = stringResource(R.string.forgot_pin), modifier = Modifier
                         .padding(10.dp)
                         .clickable(onClick = remember(subscriberViewModel, profile, resetPin, onDismiss, context) {
                             {
                                 // The profile and its profileId must be non-null here, because !!
                                 // throws on click otherwise.
                                 subscriberViewModel.resetPIN(
                                     profile?.profileId!!,
                                     {
                                         // The reset result goes to resetPin before the dialog is
                                         // dismissed.
                                         resetPin(it)
                                         onDismiss(true)
                                     },
                                     { error ->
                                         apiErrorMessage.value =
                                             when (error?.code) {
                                                 // Codes 6217 and 7314 get localized messages. Any
                                                 // other code uses the server reason. A null error or
                                                 // a null reason gives "Error", for example error =
                                                 // null → code null → else branch → "Error".
                                                 6217 -> {
                                                     context.getString(R.string.invalid_profile_pin)
                                                 }

                                                 7314 -> {
                                                     context.getString(R.string.profile_locked_please_try_after_some_time)

                                                 }

                                                 else -> {
                                                     error?.reason ?: "Error"
                                                 }
                                             }
                                     })
                             }
                         }), color = White, style = MaterialTheme.typography.titleSmall)
                 } else {
                     Spacer(modifier = Modifier.height(16.dp))
                 }

                 // The remembered click lambda reads otp.value only when it runs, so it always
                 // sends the PIN typed most recently.
                 GradientM3Button(onClick = remember(subscriberViewModel, profile, restartAppEnable, navController, pageId, onDismiss, context) {
                     {
                         // Clearing first means an error from an earlier attempt doesn't stay on
                         // screen while this request runs.
                         apiErrorMessage.value = ""
                         subscriberViewModel.switchProfile(
                             profile,
                             otp.value,
                             {
                                 // After a successful switch, the plan list is fetched again for
                                 // the new profile.
                                 subscriberViewModel.fetchSubscribedPlans()

                                 // Navigation happens only when restartAppEnable is exactly false;
                                 // null or true skip launchHomeScreen.
                                 if(restartAppEnable == false)
                                     launchHomeScreen(navController  = navController, pageId = pageId)

                                 // The dialog closes after every successful switch, whether or not
                                 // navigation ran.
                                 onDismiss(true)
                             },
                             {

                                 // The same mapping as in the reset handler: 6217 gives the
                                 // invalid-PIN message, 7314 gives the locked message, and
                                 // anything else gives the reason or "Error".
                                 apiErrorMessage.value =

                                     when (it?.code) {
                                         6217 -> {
                                             context.getString(R.string.invalid_profile_pin)
                                         }

                                         7314 -> {
                                             context.getString(R.string.profile_locked_please_try_after_some_time)
                                         }

                                         else -> {
                                             it?.reason ?: "Error"
                                         }
                                     }

                             }
                         )
                     }
                 }, modifier = Modifier
                     .fillMaxWidth(0.9f)
                     .height(50.dp),
                     startColor = getGradient1(subscriberViewModel.appColors), middleColor = getGradient2(subscriberViewModel.appColors),
                     endColor = getGradient3(subscriberViewModel.appColors), rippleColor = getGradient3(subscriberViewModel.appColors)){
                     // The button label is the login string, drawn over a gradient built from
                     // subscriberViewModel.appColors.
                     Text(
                         text = stringResource(R.string.login),
                         color = White,
                         style = MaterialTheme.typography.titleSmall
                     )}

             }
         }
     }
}
