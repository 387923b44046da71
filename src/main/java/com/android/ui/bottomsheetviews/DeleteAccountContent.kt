/*
 * Shows a delete-account confirmation sheet and starts the deletion request. The caller owns three
 * MutableState holders that carry the results out. The delete tap clears deleteAccountApiError and
 * calls subscriberViewModel.deleteAccount. On success it copies response.value into
 * userInfoForDeleteAccount and sets showDeleteAccountOtpDialog to true, so the caller can open the
 * OTP step. On failure it writes a message to deleteAccountApiError, which recomposes this sheet
 * to show the message above the buttons, and cancel only calls onDismiss with false.
 */
package com.android.ui.bottomsheetviews

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getGray6
import com.android.viewmodel.SubscriberViewModel

@Composable
internal fun DeleteAccountContent(
    subscriberViewModel: SubscriberViewModel,
    context: Context,
    onDismiss: (Boolean) -> Unit,
    deleteAccountApiError: MutableState<String>,
    showDeleteAccountOtpDialog: MutableState<Boolean>,
    userInfoForDeleteAccount: MutableState<String>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // Header
        Text(
            text = stringResource(R.string.delete_account),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = getGray6(),
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Warning message


        Text(text = stringResource(R.string.are_you_sure_you_want_to_delete_your_account_this_will_permanently_erase_your_account_this_action_cannot_be_undone),
            fontSize = 14.sp,
            color = Color.Gray,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
        )


        Spacer(modifier = Modifier.height(36.dp))

        // Error message
        if (deleteAccountApiError.value.isNotEmpty()) {
            Text(
                text = deleteAccountApiError.value,
                fontSize = 12.sp,
                color = Color.Red,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Delete button
        val onDeleteClick = remember(subscriberViewModel, context) {
            {
                // Clearing first hides a message left from an earlier attempt while the new
                // request is pending.
                deleteAccountApiError.value = ""
                subscriberViewModel.deleteAccount(
                    success = { response ->
                        userInfoForDeleteAccount.value = response.value
                        showDeleteAccountOtpDialog.value = true
                    },
                    error = { apiError -> deleteAccountApiError.value = when(apiError?.code) { 6222 -> context.getString(R.string.sorry_we_can_t_delete_your_account_because_you_have_an_active_subscription_please_cancel_that_and_try_to_delete) else -> apiError?.reason ?: "Unknown error" } }
                )
            }
        }

        // Arguments are positional: the click handler, the size modifier, then four gradient
        // colors from the app palette, the last two both from getGradient3.
        GradientM3Button(
            onDeleteClick,
            Modifier
                .fillMaxWidth()
                .height(50.dp),
            getGradient1(subscriberViewModel.appColors),
            getGradient2(subscriberViewModel.appColors),
            getGradient3(subscriberViewModel.appColors),
            getGradient3(subscriberViewModel.appColors)
        ) {
            Text(
                text = stringResource(R.string.delete),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Cancel button

        val onCancelClick = remember(onDismiss) { { onDismiss(false) } }

        TextButton(
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = "Cancel",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Blue
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
