/*
 * A shared function object that gives null for any item.
 */
package com.android.ui.views

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
