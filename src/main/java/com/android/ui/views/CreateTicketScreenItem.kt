/*
 * Renders one picked image as an 80dp rounded thumbnail with a small close button over its corner,
 * meant for a lazy list row. Each call reads its file from items by index. The close button writes
 * a shorter list to pickedImages, so removing an image changes pickedImages and not items.
 */
package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.android.R
import java.io.File

/**
 * A composable item that allows to display a single image and remove it.
 */
class CreateTicketScreenItem(
    private val items: List<File?>,
    private val pickedImages: MutableState<List<File?>>,
) {
    /**
     * index must be within items, because items[index] throws otherwise.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val uri = items[index]

        Box(
            modifier = Modifier
                .size(80.dp)
                .padding(end = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = rememberAsyncImagePainter(model = uri),
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.DarkGray),
                contentScale = ContentScale.Crop,
            )

            // Keyed on uri so the click lambda is rebuilt when this slot shows a different file,
            // rather than removing the old one.
            val removeSelectedImage = remember(uri) {
                {
                    // List minus drops only the first element equal to uri, so [a, b, a] minus a
                    // gives [b, a]. Assigning a new list notifies every reader of pickedImages.
                    pickedImages.value = pickedImages.value - uri
                }
            }

            // The offset moves the 22dp button 6dp right and 6dp up from the top-end corner, so it
            // overlaps the thumbnail's edge.
            IconButton(
                onClick = removeSelectedImage,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(22.dp)
                    .offset(x = 6.dp, y = (-6).dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
    }
}
