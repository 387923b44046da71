/*
 * Helpers for Compose UI code. Hex strings become ARGB ints or Colors. Dimension resources and
 * pixel floats become Dp or sp through the current density. The current navigation route is read
 * as state.
 */
package com.android.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

fun String.toColorIntCompat(): Int {
    return try {
        require(isNotEmpty() || !contains("#")) { "Hex must start with #" }
        // Drops the first character and parses the rest as hex; a non-hex digit throws and lands
        // in the catch.
        var color = substring(1).toLong(16)
        if (length == 7) color = color or 0xFF000000 // RGB → AARRGGBB
        require(length == 7 || length == 9) { "Use #RRGGBB or #AARRGGBB" }
        // toInt keeps the low 32 bits, so "#FF8800" becomes 0xFFFF8800, a negative Int.
        color.toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure is printed and yields 0, which is fully transparent black.
        0
    }
}

fun String.toComposeColorCompat(): Color {
    // Returns a Compose Color, not an ARGB int.
    return Color(this.toColorIntCompat())
}

@Composable
fun getDimensToDp(resId: Int): Dp {
    val context = LocalContext.current
    // getDimension returns pixels; toDp divides them by the screen density.
    val dimenPx = context.resources.getDimension(resId)
    return with(LocalDensity.current) { dimenPx.toDp() }
}

@Composable
fun floatToDp(floatPx: Float): Dp {
    return with(LocalDensity.current) { floatPx.toDp() }
}

@Composable
fun getDimensToSp(resId: Int): TextUnit {
    val context = LocalContext.current
    val sp = context.resources.getDimension(resId)
    return with(LocalDensity.current) { sp.toSp() }
}

@Composable
fun CurrentRoute(navController: NavHostController): String? {
   // The delegated state recomposes callers when the back stack changes; the route is null while
   // there is no entry.
   val navBackStackEntry by navController.currentBackStackEntryAsState()
    return navBackStackEntry?.destination?.route
}
// Utility to copy color with alpha
fun Color.withAlpha(alpha: Float): Color = this.copy(alpha = alpha.coerceIn(0f, 1f))

// Utility to interpolate between two floats based on fraction
fun lerp(start: Float, end: Float, fraction: Float): Float {
    // The fraction is not clamped: start 10, end 20, fraction 0.25 gives 12.5, and fraction 2
    // gives 30.
    return start + fraction * (end - start)
}
