/*
 * Describes one selectable track by group, index, label, selection state and kind.
 */
package com.android.ui.views

import androidx.media3.common.TrackGroup

data class TrackOption(
    val group: TrackGroup?,
    val trackIndex: Int,
    val label: String,
    val selected: Boolean,
    val type: TrackType
)
