/*
 * Two key functions that ignore their item and always return null.
 */
package com.android.ui.views

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item : Any?): Any? = null
}

val NULL_ITEM_KEY: (Any?) -> Nothing? = { _ -> null }
