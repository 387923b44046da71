package com.android.ui.views

/** Maps a list index to the key of the item at that index. */
class ProgramGuideItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * Throws unless index is a Number within the items' bounds.
     */
    override fun invoke(index: Any?): Any? = key(items[(index as Number).toInt()])
}
