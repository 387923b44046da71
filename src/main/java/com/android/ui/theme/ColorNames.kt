package com.android.ui.theme

import androidx.compose.ui.graphics.Color
import com.api.model.AppColors

// Other spellings of the colours in Color.kt that the views use. They live in their own file
// because on the JVM `Black` and `black` (or `getGray6()` and `gray6`) would share one getter name.
val Black = black
@get:JvmName("getWhiteName")
val White = white
@get:JvmName("getBlack6Name")
val Black6 = black6
@get:JvmName("getGray6Name")
val Gray6 = gray6
@get:JvmName("getGray9Name")
val Gray9 = gray9
@get:JvmName("getGray10Name")
val Gray10 = gray10
val Gray13 = gray13

val randomColor: Color get() = getRandomColor()

fun getWhite() = white
fun getBlack1() = black1
fun getBlack6() = black6
fun getGray3() = gray3
fun getGray4() = gray4
fun getGray6() = gray6
fun getGray7() = gray7
fun getGray9() = gray9
fun getGray10() = gray10
fun getGreen() = green

fun getHomeBackground(appColors: AppColors) = appColors.homeBackground
fun getGradient1(appColors: AppColors) = appColors.gradient1
fun getGradient2(appColors: AppColors) = appColors.gradient2
fun getGradient3(appColors: AppColors) = appColors.gradient3
fun getFontColor(appColors: AppColors) = appColors.fontColor
