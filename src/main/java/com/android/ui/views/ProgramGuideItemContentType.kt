package com.android.ui.views

/** Maps a list index to the content type of the item at that index. */
class ProgramGuideItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * A non-numeric or out-of-range index throws before contentType runs.
     */
    override fun invoke(index: Any?): Any? = contentType(items[(index as Number).toInt()])
}
