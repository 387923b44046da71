package com.android.ui.views

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.api.apiutils.getWidthLandscape
import com.api.apiutils.getWidthPortrait

/**
 * Poster size: the given width, or else the screen share of getWidthPortrait/getWidthLandscape
 * (smaller on tablets), at 2:3 for "PORTRAIT" and 16:9 for any other orientation.
 */
@Composable
fun responsiveCarouselPoster(orientation: String, width: Dp = Dp.Unspecified): Modifier {
    val context = LocalContext.current
    val portrait = orientation.equals("PORTRAIT", ignoreCase = true)
    val posterWidth = if (width != Dp.Unspecified) width else with(LocalDensity.current) {
        (if (portrait) context.getWidthPortrait() else context.getWidthLandscape()).toDp()
    }
    return Modifier.width(posterWidth).aspectRatio(if (portrait) 2f / 3f else 16f / 9f)
}
