package com.android.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.android.R
import com.android.ui.theme.white
import com.android.viewdatamodel.firebase.FireContent

class AutoCarouselBanner2ListIcon(
    private val fireContent: FireContent?,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Null content or a null inMyList flag counts as not in the list, so the add icon shows.
        val listImage = if (fireContent?.inMyList == true) R.drawable.ic_minus else R.drawable.ic_add
        Image(
            painter = painterResource(id = listImage),
            contentDescription = null,
            colorFilter = ColorFilter.tint(white)
        )
    }
}
