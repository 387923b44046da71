/*
 * Returns null as the key for every item given.
 */
package com.android.ui.views

internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
