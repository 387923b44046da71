/*
 * Binds one channel to its click callback as a no-argument function that forwards that channel.
 */
package com.android.ui.views

import com.api.model.BanglaContent

class ChannelClickAction(
        private val onChannelClick: (BanglaContent) -> Unit,
        private val channel: BanglaContent
) : () -> Unit {
    override fun invoke() = onClick()

    fun onClick() {
        onChannelClick(channel)
    }
}
