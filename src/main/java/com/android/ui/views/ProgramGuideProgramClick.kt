package com.android.ui.views

import com.api.model.Programmes

/** Click callback bound to a single programme item. */
internal class ProgramGuideProgramClick(
    private val onProgramClick: (Programmes) -> Unit,
    private val programme: Programmes,
) : () -> Unit {
    /**
     * Not a data class, so two instances are never equal.
     */
    override fun invoke() = onProgramClick(programme)
}
