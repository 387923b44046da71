package com.android.ui.views

class ItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * Maps an index to the key of the item there; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
