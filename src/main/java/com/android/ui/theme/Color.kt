/*
 * Defines the app's fixed Compose colors and maps the nullable hex fields of AppColors onto
 * Compose colors and a button gradient, with black as the fallback for any null field. A private
 * six-color palette backs getRandomColor, which draws from a shuffled copy kept in file-level
 * mutable state that persists between calls until it runs out.
 */
package com.android.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.android.utils.toComposeColorCompat
import com.api.model.AppColors

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)


val white = Color(0xFFFFFFFF)
val white1 = Color(0x33FFFFFF)
val white2 = Color(0x8CF2F2F2)
val gray = Color(0xFF888888)
val gray1 = Color(0xFFB3C1C8)
val gray2 = Color(0xFF6C777F)
val gray3 = Color(0xFFE9E9E9)
val gray4 = Color(0xFFACB5BC)
val gray5 = Color(0xFF2D3337)
val gray6 = Color(0xFFB5C0C8)
val gray7 = Color(0xFF22262B)
val gray8 = Color(0xFF2B3033)
val gray9 = Color(0xFF414141)
val gray10 = Color(0xFF6D7880)
val gray11 = Color(0xFF9FAAB0)
val gray12 = Color(0xFF262626)
val gray13 = Color(0xFF6D767D)
val black = Color(0xFF000000)
val black1 = Color(0xFF18191B)
val black2 = Color(0xFF18191E)
val black3 = Color(0xFF0A0A0A)
val black4 = Color(0xFF0E0F11)
val black5 = Color(0xFF060606)
val black6 = Color(0xFF181818)
val green = Color(0xFF04F669)

/**
 * Source palette for getRandomColor; it is only read, and each round of picks shuffles a fresh
 * copy of it.
 */
private val colors = listOf(
    Color(0xFFE57373),
    Color(0xFF64B5F6),
    Color(0xFF81C784),
    Color(0xFFFFD54F),
    Color(0xFFBA68C8),
    Color(0xFFFF8A65)
)

/**
 * Shared draw pile that getRandomColor consumes from the front; it starts out already shuffled, so
 * the first call does not need to refill it.
 */
private var shuffledColors = colors.shuffled().toMutableList()

/**
 * Like the other AppColors getters below, this reads one hex field and returns black when that
 * field is null.
 */
val AppColors.homeBackground: Color
    get() = this.homeBg?.toComposeColorCompat() ?: black

val AppColors.gradient1: Color
    get() = this.gradient1Hex?.toComposeColorCompat() ?: black

val AppColors.gradient2: Color
    get() = this.gradient2Hex?.toComposeColorCompat() ?: black

val AppColors.gradient3: Color
    get() = this.gradient3Hex?.toComposeColorCompat() ?: black

val AppColors.fontColor: Color
    get() = this.fontColorHex?.toComposeColorCompat() ?: black

val AppColors.bottomBarBg: Color
    get() = this.bottomBarBg?.toComposeColorCompat() ?: black

val AppColors.topBarBg: Color
    get() = this.topBarBg?.toComposeColorCompat() ?: black

val AppColors.drawerLayoutBg: Color
    get() = this.drawerLayoutBg?.toComposeColorCompat() ?: black

val AppColors.cardBg: Color
    get() = this.cardBg?.toComposeColorCompat() ?: black

// Hands out the palette colors in random order, reshuffling once all have been used
fun getRandomColor(): Color {
    // The pile holds six colors, so calls one to six each return a different color. The seventh
    // call finds it empty, reshuffles, and starts a new round, which can begin with the color that
    // ended the previous one.
    if (shuffledColors.isEmpty()) shuffledColors = colors.shuffled().toMutableList()
    return shuffledColors.removeAt(0)
}

val AppColors.buttonGradient: Brush
    get() {
        // This local list hides the private palette of the same name, and each stop falls back to
        // black on its own.
        val colors = listOf(
            this.gradient1Hex?.toComposeColorCompat() ?: black,
            this.gradient2Hex?.toComposeColorCompat() ?: black,
            this.gradient3Hex?.toComposeColorCompat() ?: black
        )
        // The stops run left to right in the order gradient1, gradient2, gradient3, so a null
        // middle field puts a black band in the center.
        return Brush.horizontalGradient(colors = colors)
    }
