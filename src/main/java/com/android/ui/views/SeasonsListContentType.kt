/*
 * Supplies the content type for a list index; every valid index yields null.
 */
package com.android.ui.views

class SeasonsListContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
