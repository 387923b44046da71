/*
 * Draws the positive-button label of an exit prompt at 18sp medium weight, using the caller's text
 * or the localized exit string when that text is null.
 */
package com.android.ui.bottomsheetviews

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.R

@Composable
fun ExitAppPositiveButton(positiveButton: String?) {
    Text(
        text = positiveButton ?: stringResource(R.string.exit),
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium
    )
}
