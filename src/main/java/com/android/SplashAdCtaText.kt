/*
 * Composable row content that shows the given call-to-action text at 12sp medium weight; the
 * RowScope argument is accepted but not used.
 */
package com.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class SplashAdCtaText(private val ctaText: String) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // Only size and weight are set, so colour and the other text attributes come from the
        // surrounding theme.
        androidx.compose.material3
            .Text(
                ctaText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
    }
}
