/*
 * Shows a small cast button in a row, but only when the view model reports that casting is
 * enabled.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.chromecast.CastButtonView
import com.android.viewmodel.EpgViewModel

@Composable
fun RowScope.ChromecastButtonSlot(epgViewModel: EpgViewModel) {
    // When this check fails, nothing is emitted, so the row keeps no empty 20 dp slot for the
    // button.
    if (epgViewModel.checkChromeCastEnabled()) {
        CastButtonView(
            Modifier
                .size(20.dp)
                .padding(horizontal = 4.dp)
        )
    }
}
