/*
 * A key function that ignores its item and always returns null.
 */
package com.android.ui.views

object RelatedListItemsNoKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
