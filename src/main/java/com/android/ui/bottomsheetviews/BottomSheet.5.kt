package com.android.ui.bottomsheetviews

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getGray6
import com.android.ui.views.OtpView
import com.android.utils.maskContactInfo
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast

// Bottom sheet that asks for the OTP sent to the user and confirms the account deletion with it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountOtpVerify(
    onDismiss: (Boolean) -> Unit,
    userInfo: String?,
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    // With skipPartiallyExpanded the sheet has no half-height stop, so it opens fully expanded
    // with the OTP field and button in view.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    Log.e("DeleteAccountOtpVerify: ", userInfo.toString())
    var apiErrorMessage by remember { mutableStateOf("") }

    var otp by remember { mutableStateOf("") }

    var context = LocalContext.current
    // Dismissing the sheet by swipe or outside tap reports false; only a confirmed deletion calls
    // onDismiss(true).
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
            // A null userInfo is masked as an empty string rather than shown as "null".
            Text(
                text = maskContactInfo(userInfo ?: ""), fontSize = 18.sp,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = getGray6(),
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(24.dp))
            // The message line takes no space while empty; every request resets it to "" first, so
            // an earlier error never stays next to a new attempt.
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
            // Six boxes; every keystroke replaces otp with the full current text.
            OtpView(
                6, otp,
                onOTPTextChange = { otp = it },
                showFirstCircle = true
            ) {
                // Calls deleteAccount again; a failure is shown in the error text.
                apiErrorMessage = ""
                // The success callback is empty, so the sheet stays open for the user to enter the
                // newly sent code.
                subscriberViewModel.deleteAccount(
                    {},
                    {
                        // A null error or a null reason falls back to the fixed "Unknown error"
                        // text.
                        apiErrorMessage = it?.reason ?: "Unknown error"
                    }
                )
            }
            Spacer(Modifier.height(20.dp))

            GradientM3Button(
                onClick = {
                    apiErrorMessage = ""
                    if (otp.length > 0) {
                        // Reached only with a non-empty code; its length is not checked against
                        // the six boxes here, so a shorter code is still sent and any rejection
                        // appears through onError.
                        subscriberViewModel.verifyOtpDeleteAccount(
                            otp,
                            onSuccess = {
                                toast(
                                    context,
                                    context.getString(R.string.account_deleted_successfully)
                                )
                                onDismiss(true)
                            },
                            onError = {
                                apiErrorMessage = it?.reason ?: "Unknown error"
                            }
                        )
                    } else {
                        // An empty code gets a local message and makes no request.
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
