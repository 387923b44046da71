package com.android.ui.views

// Non-composable class for content type
class PostersRowItemContentType(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The read still throws on a bad index, and every item shares the null content type.
        items[index]
        return null
    }
}
