/*
 * Binds one date to the selection callback, giving a date cell a stable click action.
 */
package com.android.ui.views

import java.time.LocalDate

/**
 * `onClick` for a [ProgramGuideDateItem] cell.
 */
class DateSelectAction(
    private val onDateSelected: (LocalDate) -> Unit,
    private val date: LocalDate
) : () -> Unit {
    override fun invoke() = onDateSelected(date)
}
