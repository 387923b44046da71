/*
 * Renders a Material tab for each view name except the last one. A click switches the shared tab
 * index and view name, clears the password and OTP inputs, and requests an OTP resend when the OTP
 * view is chosen. All of this state lives in MutableState holders passed in by the caller, so
 * other composables that read the same holders see each change.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The position of each entry in viewList is the index written to selectedTab, so the index of each
 * tab matches its list position.
 */
class OtpTabItem(
    private val viewList: ArrayList<String>,
    private val selectedTab: MutableIntState,
    private val selectedView: MutableState<String>,
    private val resendOtp: MutableState<Boolean>,
    private val password: MutableState<String>,
    private val otp: MutableState<String>
) {

    @Composable
    operator fun invoke() {
        // For example, ["Password", "OTP", "More"] yields two tabs at indices 0 and 1.
        viewList.forEachIndexed { index, item ->
            // The last entry of viewList gets no tab
            if (index != viewList.lastIndex) {
                // The onClick lambda is remembered per index and item, so the same instance is
                // reused across recompositions. The selected tab shows bold white text and the
                // others show normal gray text.
                Tab(
                    selected = selectedTab.intValue == index,
                    onClick = remember(index, item) {
                        {
                            selectedTab.intValue = index
                            // The name is stored in lowercase, for example "OTP" becomes "otp",
                            // and that is why the check below compares against a lowercase
                            // literal.
                            selectedView.value = item.lowercase()
                            // Both inputs are cleared on every click, even a click on the tab that
                            // is already selected.
                            password.value = ""
                            otp.value = ""
                            if (selectedView.value == "otp") {
                                // This class only ever sets the flag to true and never resets it.
                                resendOtp.value = true
                            }
                                                                        } },
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    text = {
                        Text(
                            text = item,
                            color = if (selectedTab.intValue == index) Color.White else Color.Gray,
                            fontSize = 14.sp,
                            fontWeight = if (selectedTab.intValue == index) FontWeight.Bold else FontWeight.Normal,
                            lineHeight = 14.sp,
                            style = LocalTextStyle.current.copy(
                                platformStyle = PlatformTextStyle(
                                    includeFontPadding = false
                                )
                            )
                        )
                    }
                )
            }
        }
    }
}
