package com.android.ui.views

/** Default content type for list items: always null. */
object ProgramGuideItemsNullKey : (Any?) -> Any? {
    /**
     * Ignores the index, so every item shares one content type.
     */
    override fun invoke(index: Any?): Any? = null
}
