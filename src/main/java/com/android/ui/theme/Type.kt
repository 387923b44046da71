package com.android.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.android.R

// The app's own fonts are Roboto (res/font); the other family names map onto them.
val sfCompactRoundedMedium = FontFamily(Font(R.font.roboto_medium, FontWeight.Medium))

val FontBarlow = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_medium, FontWeight.Medium),
    Font(R.font.roboto_semibold, FontWeight.SemiBold),
    Font(R.font.roboto_bold, FontWeight.Bold)
)

val appTypography = Typography()
