/*
 * Groups four Compose colors for primary and background surfaces and their content.
 */
package com.android.viewdatamodel

import androidx.compose.ui.graphics.Color

data class ColorsData(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val onBackground: Color
)
