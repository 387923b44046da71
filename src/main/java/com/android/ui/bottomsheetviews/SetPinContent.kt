/*
 * Renders a bottom-sheet body that collects a four-digit PIN and passes it to the caller's pin
 * callback on submit. All state lives in the caller-owned otp and apiErrorMessage holders. Typing
 * writes otp and clears the error. Submit either forwards the value or writes a localized error,
 * which appears above the field on the next recomposition. Button gradient colours are read from
 * subscriberViewModel.appColors.
 */
package com.android.ui.bottomsheetviews

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.customViews.OtpTextField
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.gray6
import com.android.viewmodel.SubscriberViewModel

/**
 * Bottom sheet content for setting, updating or confirming a 4-digit PIN.
 */
@Composable
internal fun SetPinContent(
    otpType: String,
    pin: (String) -> Unit,
    context: Context,
    subscriberViewModel: SubscriberViewModel,
    apiErrorMessage: MutableState<String>,
    otp: MutableState<String>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is chosen by exact, case-sensitive match: "parentalControlPinSet" gives
        // set_pin, "parentalControlPinUpdate" gives update_pin, and any other value, including
        // "confirm pin", falls through to confirm_pin.
        Text(
            text = stringResource(
                when (otpType) {
                    "parentalControlPinSet" -> R.string.set_pin
                    "parentalControlPinUpdate" -> R.string.update_pin
                    else -> R.string.confirm_pin
                }
            ),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = gray6,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        // This comparison ignores case, unlike the title match above, so both "confirm pin" and
        // "Confirm PIN" hide the extra prompt and its spacer, while every other otpType shows
        // them.
        if (!otpType.equals("confirm pin", ignoreCase = true)) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.enter_pin),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = gray6,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // An empty string means no error, so the red line takes no space until a message is set.
        if (apiErrorMessage.value.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(bottom = 8.dp),
                text = apiErrorMessage.value,
                color = Color.Red,
                fontSize = 12.sp,
            )
        }
        // Every edit clears any earlier error before storing the new value, so a stale message
        // disappears as soon as the user types again.
        OtpTextField(
            modifier = Modifier.fillMaxWidth(0.7f),
            value = otp.value,
            length = 4,
            onValueChange = { value, otpInputFilled ->
                apiErrorMessage.value = ""
                otp.value = value
            }
        )
        Spacer(modifier = Modifier.height(20.dp))

        // The error is cleared first, then only a value of exactly four characters is forwarded:
        // "1234" calls pin("1234"), while "123" or "" sets the error text instead.
        GradientM3Button(
            onClick = {
                apiErrorMessage.value = ""
                if (otp.value.isNotEmpty() && otp.value.length == 4) {
                    pin.invoke(otp.value)
                } else {
                    // context.getString is used here because stringResource can only be called
                    // during composition, not inside a click handler.
                    apiErrorMessage.value =
                        context.getString(R.string.please_enter_valid_pin)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            startColor = subscriberViewModel.appColors.gradient1,
            middleColor = subscriberViewModel.appColors.gradient2,
            endColor = subscriberViewModel.appColors.gradient3,
            rippleColor = subscriberViewModel.appColors.gradient3,
        ) {
            Text(
                "Submit",
                fontSize = 18.sp,
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )
        }
        // A 14 dp gap below the button, on top of the column's 16 dp bottom padding.
        Spacer(modifier = Modifier.height(14.dp))
    }
}
