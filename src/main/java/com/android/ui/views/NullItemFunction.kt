/*
 * Ignores its argument, keeps no state, and always returns null.
 */
package com.android.ui.views

object NullItemFunction : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
