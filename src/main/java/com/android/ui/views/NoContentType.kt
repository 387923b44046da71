/*
 * Content-type function that returns null for any item.
 */
package com.android.ui.views

private object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
