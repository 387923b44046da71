package com.android.ui.views

object NullContentType : (Any?) -> Any? {
    /**
     * Every item gets a null content type, so all share one type.
     */
    override fun invoke(value: Any?): Any? = null
}
