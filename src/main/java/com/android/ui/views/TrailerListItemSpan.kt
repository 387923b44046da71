/*
 * Adapts an item-based span lambda to the index-based form a lazy grid uses. It passes the scope
 * through unchanged and looks up items[index]; an out-of-range index throws.
 */
package com.android.ui.views

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TrailerListItemSpan(
    private val span: (LazyGridItemSpanScope, item: Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
