package com.android.ui.bottomsheetviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.R
import com.android.customViews.GradientM3Button
import com.android.customViews.OtpTextField
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.utils.maskText
import com.android.viewmodel.SubscriberViewModel
import com.api.PrefManager
import com.api.apiutils.toast
import com.api.model.Success
import com.api.model.subscriber.Profile

/** Forgot-PIN OTP entry (6 digits) with optional new-PIN entry (4 digits) when PIN is enabled. */
@Composable
fun ForgotPinBottomSheet(
    profile: Profile,
    success: Success,
    prefManager: PrefManager,
    onDismiss: () -> Unit,
    subscriberViewModel: SubscriberViewModel
) {
    val ctx = LocalContext.current
    // Both values are kept across recompositions while the sheet is composed, and start empty each
    // time it enters composition again.
    var otp by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    // The PIN row appears only for the exact string "ENABLED". Any other value, including
    // different case, hides it and leaves pin empty.
    val showPinEntry = profile.profilePin == "ENABLED"

    // skipPartiallyExpanded opens the sheet fully at once, so the input fields are visible without
    // dragging.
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
                // This 48dp spacer mirrors the 48dp close button, so the weighted title stays
                // centred on the sheet rather than shifted left.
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
            // The destination from success.value is passed through maskText before being shown.
            Text(
                text = ctx.getString(R.string.enter_reset_pin_otp, maskText(success.value)),
                modifier = Modifier.fillMaxWidth(0.8f),
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Length 6 must match the otp.length check in the confirm handler, or valid input
            // would be rejected.
            OtpTextField(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                value = otp,
                length = 6,
                onValueChange = { value, _ -> otp = value }
            )
            if (showPinEntry) {
                Spacer(modifier = Modifier.height(28.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(text = stringResource(R.string.set_pin), modifier = Modifier.padding(end = 8.dp), color = Color.White, fontSize = 14.sp)
                    // Length 4 must match the pin.length check in the confirm handler.
                    OtpTextField(
                        modifier = Modifier.height(40.dp).align(Alignment.CenterVertically),
                        value = pin,
                        length = 4,
                        onValueChange = { value, _ -> pin = value }
                    )
                }
            }
            Spacer(modifier = Modifier.height(36.dp))
            // OTP is checked before PIN, so only one toast shows per tap. The PIN length is
            // checked only when the PIN row is shown. Otherwise changePIN receives an empty pin.
            GradientM3Button(onClick = {
                if (otp.length != 6) { toast(ctx, ctx.getString(R.string.please_enter_valid_otp)); return@GradientM3Button }
                if (showPinEntry && pin.length != 4) { toast(ctx, ctx.getString(R.string.please_enter_valid_pin)); return@GradientM3Button }
                subscriberViewModel.changePIN(otp = otp, pin = pin,
                    onSuccess = { toast(ctx, ctx.getString(R.string.pin_changed_successfully)); onDismiss() },
                    onError = { apiErr ->
                        val msg = if (apiErr?.code == 7311) ctx.getString(R.string.please_enter_valid_otp) else apiErr?.reason ?: ""
                        toast(ctx, msg)
                    })
            },
                modifier = Modifier.fillMaxWidth(0.9f).height(45.dp),
                colors = subscriberViewModel.appColors.gradient1,
                colors1 = subscriberViewModel.appColors.gradient2,
                colors2 = subscriberViewModel.appColors.gradient3,
                colors3 = subscriberViewModel.appColors.gradient3
            ) { Text(text = stringResource(R.string.confirm)) }
        }
    }
}
