/*
 * Wraps a season's index and item as a no-argument callback that calls onSeasonSelected with both.
 */
package com.android.ui.views

import com.api.model.BanglaContent

class SeasonSelectAction(
    private val onSeasonSelected: (Int, BanglaContent) -> Unit,
    private val index: Int,
    private val item: BanglaContent
) : () -> Unit {
    override fun invoke() {
        onSeasonSelected(index, item)
    }
}
