package com.android.ui.views

import com.api.model.subscriber.Profile

// Content type lookup: every item shares the same (null) content type.
class ProfileTypeLookup(private val items: List<Profile>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // The value is discarded, but an out-of-range index still throws here.
        items[p1]
        return null
    }
}
