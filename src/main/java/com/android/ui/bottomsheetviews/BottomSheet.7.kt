package com.android.ui.bottomsheetviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.android.ui.theme.gray6
import com.android.ui.views.OtpView
import com.android.utils.maskContactInfo
import com.android.viewmodel.SubscriberViewModel

@Composable
fun ParentalControlOtpVerify(
    onDismiss: (Boolean) -> Unit, pin: (String) -> Unit, resend: () -> Unit,
    userInfo: String?, model: SubscriberViewModel = hiltViewModel()
) {
    // Opens straight to full height with no half-expanded stop.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var apiErrorMessage by remember { mutableStateOf("") }
    // Entered digits survive recomposition but reset when the sheet leaves composition.
    var otp by remember {
        mutableStateOf("")
    }
    val context = LocalContext.current
    // Swiping down or tapping outside reports false to onDismiss. This sheet itself never reports
    // true.
    androidx.compose.material3.ModalBottomSheet(
        containerColor = Color.Black,
        contentColor = Color.White,
        onDismissRequest = {
            onDismiss(false)
        },
        sheetState = modalBottomSheetState
    ) {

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
            Text(
                maskContactInfo(userInfo ?: ""),
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
                color = gray6,
                fontSize = 18.sp,  fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(24.dp))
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
            // The first argument is the OTP length checked at submit.
            OtpView(
                6,
                otp,
                { value ->
                    otp = value
                },
                true, {
                    // Clear the error before resending, so the message from the previous attempt
                    // isn't shown against the new code.
                    apiErrorMessage = ""
                    resend()
                })
            Spacer(modifier = Modifier.height(20.dp))
            GradientM3Button(
                {
                    // Clear any earlier error first, so a valid submit doesn't leave a stale
                    // message on screen. The else branch sets it again.
                    apiErrorMessage = ""
                    // Only an exactly six-character value reaches pin(). Anything shorter or
                    // longer shows the error message instead, so this length must stay in step
                    // with the 6 given to OtpView.
                    if (otp.isNotEmpty() && otp.length == 6) {
                        pin(otp)
                    } else {
                        // onClick is not composable, so stringResource can't be called here and
                        // the string is read through the Context.
                        apiErrorMessage =
                            context.getString(R.string.please_enter_otp)
                    }
                }, Modifier.fillMaxWidth().height(50.dp),
                contentColorFrom = getGradient1(model.appColors),
                contentColorTo = getGradient2(model.appColors),
                contentColor = getGradient3(model.appColors),
                rippleColor = getGradient3(model.appColors),
            ) {
                Text("Done", modifier = Modifier, color = Color.White)
            }
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
