/*
 * Draws a reCAPTCHA-style row: a small bordered checkbox, a label, and a logo with caption. The
 * checked flag lives in caller-owned state. Clicking while unchecked asks the view model for a
 * token and marks the box checked only once that callback delivers one. Clicking while checked
 * sends an empty token and clears the flag. Border colour, fill and check mark all follow the flag
 * as read at composition.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.android.R
import com.android.viewmodel.SubscriberViewModel

@Composable
internal fun ColumnScope.RecaptchaCheckboxContent(
    color: Color,
    subscriberViewModel: SubscriberViewModel,
    onTokenReceived: (String) -> Unit,
    captchaChecked: MutableState<Boolean>
) {
    // This snapshot drives styling only; the click handler re-reads the state itself.
    val isChecked = isCaptchaChecked(captchaChecked)
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shared base for the checkbox box: 20dp square, clipped and bordered with the same 4dp
        // rounded corners.
        val modifier = androidx.compose.ui.Modifier
            .size(20.dp)
            .clip(RoundedCornerShape(4.dp))
            .border(
                width = 2.dp,
                color = if (isChecked) color else Color.Gray,
                shape = RoundedCornerShape(4.dp)
            )

        // Checking requests a new token; unchecking clears the token and the checked state.
        val onClick = remember(subscriberViewModel, onTokenReceived) {
            {
                // Read here rather than using `isChecked`, which was fixed when the lambda was
                // created.
                if (!isCaptchaChecked(captchaChecked)) {
                    // The flag stays false until the callback fires, so a click before then starts
                    // another token request.
                    subscriberViewModel.fetchRecaptchaToken { token ->
                        setCaptchaChecked(captchaChecked, true)
                        // The flag is set to true before the token reaches the caller.
                        onTokenReceived(token)
                    }
                } else {
                    // An empty string tells the caller the token is gone; it is sent before the
                    // flag is cleared.
                    onTokenReceived("")
                    setCaptchaChecked(captchaChecked, false)
                }
            }
        }

        // Filled with the accent colour when checked, otherwise transparent so only the border
        // shows.
        val bg = if (isChecked) color else Color.Transparent

        // Modifier order is size, clip, border, clickable, background, so both the click area and
        // the fill stay within the rounded clip.
        Box(
            modifier = modifier
                .clickable(onClick = onClick)
                .then(
                    androidx.compose.ui.Modifier.background(bg)
                ),
            contentAlignment = Alignment.Center
        ) {
            // A white check mark drawn on the accent fill, 18dp inside the 20dp box.
            if (isChecked) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Verified",
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Weight 1 takes the leftover width, pushing the logo column to the row's end.
        Text(
            text = "I'm not a robot",
            modifier = Modifier.weight(1f),
            color = Color.Black,
            style = MaterialTheme.typography.bodyLarge
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_captcha),
                contentDescription = "reCAPTCHA",
                modifier = Modifier.size(32.dp)
            )
            Text(
                text = "reCAPTCHA",
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

private fun isCaptchaChecked(state: MutableState<Boolean>): Boolean = state.value

private fun setCaptchaChecked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
