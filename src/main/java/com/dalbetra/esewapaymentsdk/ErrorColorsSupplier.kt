/*
 * Builds four error colors from the context's resources on each call: the first two slots hold the
 * light red value and the last two hold the danger color.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import androidx.core.content.ContextCompat

internal class ErrorColorsSupplier(private val context: Context) : () -> IntArray {
    override fun invoke(): IntArray {
        return intArrayOf(
            ContextCompat.getColor(context, R.color.uikit_light_red_200),
            ContextCompat.getColor(context, R.color.uikit_light_red_200),
            ContextCompat.getColor(context, R.color.uikit_ec_color_danger),
            ContextCompat.getColor(context, R.color.uikit_ec_color_danger),
        )
    }
}
