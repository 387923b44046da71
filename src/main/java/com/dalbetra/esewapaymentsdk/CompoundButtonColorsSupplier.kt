/*
 * Builds a fresh four-entry array of compound-button icon colors from the context's resources on
 * each call, in the order disabled-checked, disabled-unchecked, enabled-checked,
 * enabled-unchecked.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import androidx.core.content.ContextCompat

internal class CompoundButtonColorsSupplier(private val context: Context) : () -> IntArray {
    override fun invoke(): IntArray {
        // Colors are resolved at call time against this context, so its current theme and
        // configuration apply, and callers receive them by index in the order above.
        return intArrayOf(
            ContextCompat.getColor(
                context, R.color.uikit_color_compound_button_normal_icon_disable_check
            ),
            ContextCompat.getColor(
                context, R.color.uikit_color_compound_button_normal_icon_disable_uncheck
            ),
            ContextCompat.getColor(
                context, R.color.uikit_color_compound_button_normal_icon_enable_check
            ),
            ContextCompat.getColor(
                context, R.color.uikit_color_compound_button_normal_icon_enable_uncheck
            ),
        )
    }
}
