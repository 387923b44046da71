/*
 * Draws one OtpTextField with an optional white dot over its first box, and an optional resend row
 * driven by a countdown held in remembered state. The text belongs to the caller: each edit goes
 * out through onOTPTextChange and appears only once the caller passes it back as text.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import com.android.customViews.OtpTextField
import kotlinx.coroutines.delay

/**
 * OTP boxes for `length` digits. showFirstCircle marks the box to be filled next with a dot while
 * nothing is typed. With onResend, a "resend" link follows, enabled after a 30 s countdown.
 */
@Composable
fun OtpView(
    length: Int,
    text: String,
    onOTPTextChange: (String) -> Unit,
    showFirstCircle: Boolean = false,
    onResend: (() -> Unit)? = null
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(contentAlignment = Alignment.CenterStart) {
            // The field's second callback argument is dropped; only the new value is forwarded.
            OtpTextField(value = text, length = length, onValueChange = { value, _ -> onOTPTextChange(value) })
            // The dot sits 16 dp in from the field's start, over the first box, and vanishes as
            // soon as any character arrives.
            if (showFirstCircle && text.isEmpty()) {
                Box(
                    Modifier
                        .padding(start = 16.dp)
                        .size(8.dp)
                        .background(Color.White, CircleShape)
                )
            }
        }
        if (onResend != null) {
            // The countdown lives only while onResend is non-null; it restarts from 30 if the row
            // leaves and re-enters composition.
            val seconds = remember { mutableIntStateOf(30) }
            // Keyed on the current second, so each decrement restarts the effect and schedules the
            // next tick. At 0 the effect does nothing and the chain stops, so going from 30 to 0
            // takes about thirty one-second launches.
            LaunchedEffect(seconds.intValue) {
                if (seconds.intValue > 0) {
                    delay(1000)
                    seconds.intValue -= 1
                }
            }
            Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.didn_t_receive_otp), color = Color.Gray, fontSize = 13.sp)
                // While counting, the plain timer text shows the seconds left, and only at 0 does
                // the clickable link replace it.
                if (seconds.intValue > 0) {
                    Text(" " + stringResource(R.string.resend_in_s, seconds.intValue), color = Color.Gray, fontSize = 13.sp)
                } else {
                    Text(
                        " " + stringResource(R.string.resend),
                        modifier = Modifier.clickable {
                            // Resetting to 30 changes the effect's key, so the countdown runs
                            // again and the link turns back into timer text.
                            seconds.intValue = 30
                            onResend()
                        },
                        color = Color.White,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}
