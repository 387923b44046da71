/*
 * Shows the localized "continue" string in 16sp medium-weight text. The RowScope receiver means it
 * can only be called inside a Row.
 */
package com.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SplashContinueLabel() {
    Text(
        stringResource(R.string.txt_continue),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
