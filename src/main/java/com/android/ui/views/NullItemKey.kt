package com.android.ui.views

/**
 * Returns null for every item, whatever the item is.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(item : Any?): Any? = null
}
