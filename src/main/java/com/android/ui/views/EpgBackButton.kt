/*
 * Shows a back-arrow icon that calls the exit callback when tapped; screen readers announce it as
 * Back.
 */
package com.android.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.android.R

@Composable
fun EpgBackButton(
    onExit: () -> Unit
) {
    // Padding comes before clickable, so the 8 dp margin sits outside the tappable area.
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back),
        contentDescription = "Back",
        modifier = Modifier
            .padding(8.dp)
            .clickable { onExit() }
    )
}
