/*
 * Gives the check box a button tint built once at construction, so its colour follows whether it
 * is enabled and checked.
 */
package com.dalbetra.esewapaymentsdk.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.dalbetra.esewapaymentsdk.CompoundButtonColorsSupplier

/** A check box tinted with the SDK's compound-button colours (CompoundButtonColorsSupplier). */
class CustomCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    /**
     * A negative attribute id matches when that state is absent; the four sets are disjoint and
     * cover every enabled and checked combination, so exactly one colour applies in any state.
     */
    init {
        // Same order as CompoundButtonColorsSupplier: disabled-checked, disabled-unchecked,
        // enabled-checked, enabled-unchecked.
        buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked)
            ),
            CompoundButtonColorsSupplier(context)()
        )
    }
}
