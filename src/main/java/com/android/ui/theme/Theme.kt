/*
 * Wraps Compose content in a MaterialTheme that shares appTypography, picking its color scheme in
 * one of two ways. MyComposeTheme chooses between the device's dynamic scheme and two fixed
 * schemes whose primary is black. DynamicThemeScheme builds a dark or light scheme from four roles
 * of a ColorsData palette. Every other color role keeps the Material defaults of whichever builder
 * is called.
 */
package com.android.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import com.android.viewdatamodel.ColorsData

private val DarkColorScheme = darkColorScheme(
    primary = black,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val LightColorScheme = lightColorScheme(
    primary = black,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

@Composable
fun MyComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme: ColorScheme = when {
        // Both the flag and an API level of at least S are required. For example, dynamicColor
        // true on API 30 with a dark system setting falls through to DarkColorScheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The context is read only on this branch, because only the dynamic scheme builders
            // need it.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // The fixed schemes differ only in their secondary and tertiary colors, since both use
        // black as primary.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography,
        content = content
    )
}

@Composable
fun DynamicThemeScheme(
    colors: ColorsData,
    darkTheme: Boolean? = true,
    content: @Composable () -> Unit
) {
    // Create color scheme based on the palette and theme
    val colorScheme = if (darkTheme == true) {
        // Only these four roles come from ColorsData; surface, secondary and the rest keep the
        // dark defaults.
        darkColorScheme(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            background = colors.background,
            onBackground = colors.onBackground
        )
    } else {
        // A null or false darkTheme takes this light branch, because only an explicit true selects
        // dark.
        lightColorScheme(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            background = colors.background,
            onBackground = colors.onBackground
        )
    }


    // No values are provided here, so the MaterialTheme inside composes the same as it would
    // without this wrapper.
    CompositionLocalProvider {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = appTypography,
            content = content
        )
    }
}
