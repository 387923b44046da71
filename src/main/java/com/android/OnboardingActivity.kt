/*
 * Runs the onboarding step by showing the onboarding screen and, when the user taps through,
 * recording in PrefManager that onboarding was shown before handing off to MainActivity2. Any
 * deep-link URI the activity was launched with is carried along. A second path, gated by the
 * showUserSheet state, draws a branded backdrop with a user sheet whose choices launch
 * MainActivity2 with a USER_TYPE extra of "signup" or "login", again forwarding the deep link.
 * Every exit callback finishes this activity, so Back does not return to onboarding.
 */
package com.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.ui.bottomsheetviews.UserBottomSheet
import com.android.ui.views.OnboardingScreen
import com.api.PrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_OnboardingActivity as the real superclass on top of ComponentActivity, and
 * that generated class performs the field injection.
 */
@AndroidEntryPoint(ComponentActivity::class)
class OnboardingActivity : Hilt_OnboardingActivity() {

    /**
     * Reading this Compose state inside setContent subscribes the composition, so setting it to
     * true recomposes and shows the sheet.
     */
    private val showUserSheet = mutableStateOf(false)
    /**
     * Kept as a field so every launch callback can forward it; when the activity was started
     * without data it stays null and the outgoing intent gets no data.
     */
    private var deepLinkUri: Uri? = null
    /**
     * Filled in by Hilt during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ✅ Capture deep link if app opened with one
        deepLinkUri = intent?.data

        enableEdgeToEdge()
        setContent {
            OnboardingScreen(
                onClick = {
                    prefManager.setOnboardingShown(true)
                    val mainIntent = Intent(this, MainActivity2::class.java)

                    deepLinkUri?.let {
                        // Copying the URI as intent data lets MainActivity2 handle the original
                        // deep link as if it had been opened directly.
                        mainIntent.data = it
                    }
                    startActivity(mainIntent)
                    finish()
                })
            if (showUserSheet.value) {
                ShowBottomSheet(showUserSheet.value)
            }
        }
    }

    @Composable
    fun ShowBottomSheet(show: Boolean) {
        // The near-black full-screen Box is the backdrop, with the logo and welcome text centred
        // on it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0A0A0A))
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = "splash",
                    modifier = Modifier.size(150.dp)
                )

                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = "Welcome to Example TV!",
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
        }

        // Only the sheet depends on the flag; the backdrop above is composed whenever this
        // function runs.
        if (show) {
            // The two choices differ only in the USER_TYPE extra, while dismissing just finishes
            // this activity without starting MainActivity2.
            UserBottomSheet(
                newUser = {
                    val intent =
                        Intent(this, MainActivity2::class.java).putExtra("USER_TYPE", "signup")
                    deepLinkUri?.let { intent.data = it }
                    startActivity(intent)
                    finish()
                },
                existingUser = {
                    val intent =
                        Intent(this, MainActivity2::class.java).putExtra("USER_TYPE", "login")
                    deepLinkUri?.let { intent.data = it }
                    startActivity(intent)
                    finish()

                },
                onDismiss = {
                    finish()
                }
            )
        }
    }
}
