/*
 * Lazy-list item that shows a ProfileAddCard.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ProfileAddCardContent(private val state: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Clicking only sets the caller-owned MutableState to true, so whoever reads that state
        // decides what follows; index does not affect the card.
        ProfileAddCard(
            onClick = {
                state.value = true
            }
        )
    }
}
