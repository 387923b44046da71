/*
 * Shows a centered empty-state placeholder: a gray-tinted icon, a bold title and, only when given
 * visible text, a smaller subtitle. The caller's modifier is applied before the column fills its
 * parent.
 */
package com.android.customViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.R

/**
 * Every parameter has a default, so this can be called with no arguments.
 */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    iconRes: Int = R.drawable.ic_empty,
    title: String = "No Data Found",
    subtitle: String? = null
) {
    // One gray tints the icon and colors both texts.
    val grayColor = Color(0xFFBEBEBE)

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description, so accessibility services skip the icon; the bottom padding
        // falls inside the 60dp height, leaving 45dp for the drawing.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .width(70.dp)
                .height(60.dp)
                .padding(bottom = 15.dp),
            colorFilter = ColorFilter.tint(grayColor)
        )

        // On a 360dp-wide screen with no caller padding, the 24dp side padding leaves 312dp, so
        // the title wraps within about 218dp.
        Text(
            text = title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = grayColor,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(0.7f)
                .padding(horizontal = 0.dp, vertical = 3.dp)
        )

        // Null, empty or whitespace-only subtitles add nothing, not even the 10dp gap; the check
        // also smart-casts subtitle to non-null.
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                fontSize = 14.sp,
                color = grayColor,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .padding(top = 10.dp),
                lineHeight = 16.sp
            )
        }
    }
}
