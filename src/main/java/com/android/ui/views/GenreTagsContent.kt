/*
 * Renders each genre of the loaded content as a dark, rounded, uppercase chip inside a flow row
 * and reports taps through tagsClick. Content is read from contentState via detailsScreen2Content,
 * so no chips appear while the content or its genres list is null.
 */
package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.api.model.BanglaContent

class GenreTagsContent(
    private val contentState: MutableState<BanglaContent?>,
    private val tagsClick: (String) -> Unit
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        detailsScreen2Content(contentState)?.genres?.forEach { genre ->
            val style = MaterialTheme.typography.bodySmall
            // Only the displayed text is uppercased. For "Drama" the chip shows "DRAMA", but
            // tagsClick still receives "Drama".
            val tags = genre.uppercase()
            // Keyed on tagsClick and genre, so the same lambda is reused across recompositions and
            // only recreated when either changes, which keeps the clickable handler stable.
            val genreCallback = remember(tagsClick, genre) { { tagsClick(genre) } }
            androidx.compose.material3.Text(modifier = Modifier
                .background(
                    color = Color(0xFF232428),
                    shape = RoundedCornerShape(3.dp)
                )
                .padding(horizontal = 8.dp)
                .clickable(onClick = genreCallback),
                text = tags,
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
                style = style
            )
        }
    }
}
