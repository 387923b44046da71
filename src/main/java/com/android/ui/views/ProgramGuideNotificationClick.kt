package com.android.ui.views

import com.api.model.Programmes

/** Notification click callback bound to a single programme item. */
internal class ProgramGuideNotificationClick(
    private val onNotificationClick: (Programmes) -> Unit,
    private val programme: Programmes,
) : () -> Unit {
    /**
     * Not a data class, so two instances are never equal.
     */
    override fun invoke() = onNotificationClick(programme)
}
