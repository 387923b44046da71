/*
 * Maps an index to a key computed from that index and its profile.
 */
package com.android.ui.views

import com.api.model.subscriber.Profile

class ProfileKeyLookup(private val key: (Int, Profile) -> Any, private val items: List<Profile>) : (Int) -> Any {
    override fun invoke(p1: Int) =
            key(p1, items[p1])
}
