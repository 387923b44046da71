@file:JvmName("BottomSheetKt")

package com.android.ui.bottomsheetviews

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getGray6
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast

// Bottom sheet that lets the subscriber change the password
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePassword(
    onDismiss: () -> Unit,
    subscriberViewModel: SubscriberViewModel = hiltViewModel<SubscriberViewModel>()
) {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true      // skips the partially expanded state
    )
    // These values live only as long as this composable stays in the composition. Dismissing and
    // reopening the sheet starts with empty fields and no error.
    val old_password = remember { mutableStateOf("") }
    val errorString = remember { mutableStateOf("") }
    var new_password = remember { mutableStateOf("") }
    // Each flag starts true. While true, its field uses VisualTransformation.None and the icon
    // shows open_eye, so both passwords first appear as plain text.
    val oldPasswordHideShowPassword = remember { mutableStateOf(true) }
    val newPasswordHideShowPassword = remember { mutableStateOf(true) }
    val context = LocalContext.current

    // Flipping the state value recomposes the sheet, which swaps both the field's
    // visualTransformation and the icon image.
    fun showHidePassword(isShowPassword: MutableState<Boolean>) {
        isShowPassword.value = !isShowPassword.value
    }

    // This always returns a non-null icon even though the type allows null, so every field given
    // this icon gets a trailing toggle.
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
                        // The click changes only the flag passed in, so each field toggles on its
                        // own.
                        showHidePassword(isShowPassword)
                    })
        }
        return icon
    }

    // This only checks that both fields are non-empty. Any other password rule is left to
    // changePassword. The old error is cleared first so a stale message never stays next to a new
    // result.
    val validation = {
        errorString.value = ""
        if ((old_password.value.length>0 && new_password.value.length>0)) {
            // The sheet stays open until onSuccess runs. The toast is shown before onDismiss so
            // the context is still in use while the sheet is showing.
            subscriberViewModel.changePassword(
                oldPassword = old_password.value,
                newPassword = new_password.value,
                onSuccess = {
                    var str = context.getString(R.string.password_changed_successfully)
                    toast(context, str)
                    onDismiss()
                },
                onError = { it ->
                    val err_str = it?.reason ?: "Unknown error"
                    errorString.value = err_str
                }
            )
        } else {
            // One message covers an empty old password, an empty new password, or both.
            errorString.value = context.getString(R.string.please_enter_valid_password)
        }
    }


    // Swiping down or tapping outside the sheet ends here as well, so onDismiss is called both on
    // cancel and on success.
    ModalBottomSheet(
        onDismissRequest = {
            onDismiss()
        },
        sheetState = sheetState,
        containerColor = Color.Black,        // background of the sheet
        contentColor = Color.White          // text color inside sheet
       ) {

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
                gradient1 = subscriberViewModel.appColors.getGradient1(),
                gradient2 = subscriberViewModel.appColors.getGradient2(),
                gradient3 = subscriberViewModel.appColors.getGradient3(),
                gradient4 = subscriberViewModel.appColors.getGradient3()
            ) {
                Text(stringResource(R.string.change_password))
            }


        }

    }
}
