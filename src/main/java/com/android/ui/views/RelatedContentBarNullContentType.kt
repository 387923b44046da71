/*
 * Content-type function that ignores its item and always returns null.
 */
package com.android.ui.views

object RelatedContentBarNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
