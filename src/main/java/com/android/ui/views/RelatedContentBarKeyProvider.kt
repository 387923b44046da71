/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.android.ui.views

class RelatedContentBarKeyProvider<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
