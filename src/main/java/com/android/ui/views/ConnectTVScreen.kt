/*
 * Shows a pairing screen where the user types the PIN shown on a TV and submits it to
 * SubscriberViewModel.verifyDevicePin, or where a code passed in as a parameter is submitted
 * automatically on entry. Five pieces of local Compose state link the steps: the typed text, an
 * in-flight flag that shows a progress indicator, an error text, a success-dialog flag, and the
 * pending external code. Success opens a dialog whose OK button pops the back stack. Failure shows
 * the server's reason above the input. The top-bar arrow and the system back gesture share one
 * exit path.
 */
package com.android.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.BubblesCircularProgress
import com.android.customViews.GradientM3Button
import com.android.ui.CommonAlertDialog
import com.android.ui.theme.black6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.gray7
import com.android.ui.theme.white
import com.android.utils.navigateBackOrToDestination
import com.android.viewmodel.SubscriberViewModel

@Composable
fun ConnectTVScreen(navController: NavController, subscriberViewModel: SubscriberViewModel = hiltViewModel(), onExit:()->Unit, code:String? = "") {

    // Holds the last failure reason; an empty string means no error, and only a non-empty value is
    // drawn.
    var errorMsg by remember{mutableStateOf("")}
    var message by remember{mutableStateOf("")}
    var progress by remember{mutableStateOf(false)}
    var alertDialog by remember{mutableStateOf(false)}
    // Seeded from code only on first composition, because the remember has no keys; a null code
    // becomes "". A later change to the code argument does not reset it.
    var optText by remember{mutableStateOf(code?:"")}

    // Recreated only when one of the three keys changes. With a screen below on the back stack,
    // the caller's onExit decides where to go. Otherwise it falls back to
    // navigateBackOrToDestination, targeting the view model's homePageId.
    val navigateBack: () -> Unit = remember(navController,onExit,subscriberViewModel){{
        if (navController.previousBackStackEntry != null) {
            onExit()
        }  else{
            navigateBackOrToDestination(navController,subscriberViewModel.homePageId)
        }
    }}

    // Keyed only on the view model, but it still submits the current text: message is a delegated
    // state property, so the lambda reads the state object at call time. Clearing errorMsg first
    // hides a previous error while the request runs. Both callbacks empty the field and stop the
    // indicator; a null error or a null reason shows "Error".
    val verifyDevicePin: () -> Unit = remember(subscriberViewModel) {{
        progress = true
        errorMsg = ""
        subscriberViewModel.verifyDevicePin(message, success = {
            message = ""
            progress = false
            alertDialog = true
        }, apiError = {
            message=""
            progress = false
            errorMsg = it?.reason?:"Error"
        })
    }}

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text("", color = Color.White)
                },
                navigationIcon = {
                    IconButton(onClick = navigateBack,
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back_arrow),
                                contentDescription = stringResource(id = R.string.go_back_button),
                                tint = Color.White
                            )
                        })
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black6)
            )
        },
        containerColor = getHomeBackground(subscriberViewModel.appColors)
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = padding.calculateTopPadding(), bottom = 60.dp)
                .background(Color.Black),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(40.dp))
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_pair_device),
                contentDescription = stringResource(id = R.string.pair_code)
            )
            Spacer(Modifier.height(20.dp))
            Text(stringResource(id = R.string.enter_the_pin_generated_on_your_tv))
            Spacer(Modifier.height(10.dp))
            if (errorMsg.isNotEmpty()) {
                Text(
                    errorMsg,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
            // The typed text lives in message, so submitting, the external code path and both
            // callbacks can all set or clear what the field shows.
            OtpView(6, text = message, onOTPTextChange = { message = it })
            Spacer(Modifier.height(20.dp))
            GradientM3Button(
                onClick = verifyDevicePin,
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .height(50.dp),
                startColor = getGradient1(subscriberViewModel.appColors),
                middleColor = getGradient2(subscriberViewModel.appColors),
                endColor = getGradient3(subscriberViewModel.appColors),
                rippleColor = getGradient3(subscriberViewModel.appColors),
            ) { Text(stringResource(id = R.string.done)) }
        }
        // A code handed in from outside is verified right away
        LaunchedEffect(optText) {
            // Keyed on optText, so it runs again whenever optText changes. Both callbacks reset
            // optText to "", which relaunches the effect, but this guard makes that second run do
            // nothing. Example: code "482913" fills the field and is verified once; on success
            // optText becomes "" and nothing further is sent.
            if(optText.isNotEmpty()){
                // Copies the external code into the field so the user sees which code is being
                // checked.
                message = optText
                progress = true
                errorMsg = ""
                subscriberViewModel.verifyDevicePin(optText, success = {
                    message = ""
                    optText=""
                    progress = false
                    alertDialog = true
                }, apiError = {
                    optText=""
                    message=""
                    progress = false
                    errorMsg = it?.reason?:"Error"
                })
            }
        }
        // The indicator stays visible from the moment a request starts until one of its callbacks
        // sets progress back to false.
        if (progress) {
            BubblesCircularProgress(color = getGradient1(subscriberViewModel.appColors))
        }
        if(alertDialog){
            // Hides the dialog and then pops one back-stack entry directly, without going through
            // navigateBack and onExit.
            val onOkClick: () -> Unit = remember(navController){{
                alertDialog=false
                navController.popBackStack()
            }}
            CommonAlertDialog(
                title = stringResource(id = R.string.success),
                message = stringResource(id = R.string.you_have_logged_in_successfully_now_you_will_be_logged_in_on_the_tv_automatically),
                buttonText = stringResource(id = R.string.ok),
                onButtonClick = onOkClick,
                containerColor = gray7,
                messageTextColor = white,
                buttonTextColor = getGradient1(subscriberViewModel.appColors)
            )
        }
        // Sends the system back gesture through the same navigateBack used by the top-bar arrow,
        // so both exits behave the same way.
        BackHandler(onBack = navigateBack)
    }
}
