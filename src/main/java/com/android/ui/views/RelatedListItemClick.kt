/*
 * Routes a click on one bound item: episode-typed items go to the episode callback, and every
 * other type goes to the related callback.
 */
package com.android.ui.views

import com.api.model.BanglaContent
import com.api.model.VType

internal class RelatedListItemClick(
    private val item: BanglaContent,
    private val onEpisodeClick: (BanglaContent) -> Unit,
    private val onRelatedClick: (BanglaContent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item.vType == VType.EPISODES) {
            onEpisodeClick(item)
        } else {
            onRelatedClick(item)
        }
    }
}
