/*
 * Describes one payment option with a type, title and description, plus an optional logo id or
 * Compose vector icon.
 */
package com.api.model.payment

import androidx.compose.ui.graphics.vector.ImageVector

class PaymentMethods(
    val type: String,
    val title: String,
    val description: String,
    val logoResId: Int? = null,
    val icon: ImageVector? = null
)
