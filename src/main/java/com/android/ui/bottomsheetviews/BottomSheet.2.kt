package com.android.ui.bottomsheetviews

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
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.customViews.GradientM3Button
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.homeBackground
import com.android.ui.theme.sfCompactRoundedMedium
import com.android.viewmodel.SubscriberViewModel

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
    // Checked before direct login, so when both hold, only the new user path runs.
    if(model.newuserSignup()){
        newUser()
        // Runs after the path callback in every branch, so the caller sees the chosen path before
        // the dismissal.
        onDismiss()
        return
    }

    if(model.isDishUserDirectLogin()){
        existingUser()
        onDismiss()
        return
    }

    // Swiping down or tapping outside reaches only onDismiss, and neither path callback runs.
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

                // The two spacers leave a 31 dp gap above the first button.
                Spacer(Modifier.height(6.dp))
                Spacer(Modifier.height(25.dp))

                // Same order as the automatic branches: the chosen path first, then onDismiss.
                GradientM3Button(
                    {existingUser();onDismiss()},
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .height(45.dp),
                    model.appColors.gradient1,
                    model.appColors.gradient2,
                    model.appColors.gradient3,
                    model.appColors.gradient3) {
                        // The icon has no description because the label beside it names the
                        // choice.
                        Icon(Icons.Default.Dashboard, contentDescription =null, tint = Color.White)
                        Spacer(Modifier.width(10.dp))
                        Text("Existing User", color = Color.White, fontFamily = sfCompactRoundedMedium, fontSize = 18.sp)
                }

                Spacer(Modifier.height(18.dp))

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

                // With the Box's 16 dp bottom padding, this leaves 34 dp under the last button.
                Spacer(Modifier.height(18.dp))
            }
        }
    }
}
