/*
 * Maps an index to a list key by passing the index and its item to key.
 */
package com.android.ui.views

// Non-composable class for item key
class PostersRowItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
