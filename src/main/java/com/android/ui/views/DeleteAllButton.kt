/*
 * Shows a white delete icon in a row only when there are filtered downloads. Tapping it only
 * raises a flag that asks the caller to show its delete-all dialog.
 */
package com.android.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.media3.exoplayer.offline.Download

@Composable
internal fun RowScope.DeleteAllButton(
    filteredDownloads: List<Download>,
    showDeleteAllDialog: MutableState<Boolean>
) {
    // With an empty list nothing is drawn, so no dialog can be requested.
    if (filteredDownloads.isNotEmpty()) {
        // The click lambda is remembered without keys, so it keeps the state object passed on the
        // first composition.
        IconButton(
            onClick = remember {
                {
                    showDeleteAllDialog.value = true
                }
            },
            content = {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        )
    }
}
