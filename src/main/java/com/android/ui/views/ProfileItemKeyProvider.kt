/*
 * Maps a list index to the key that key gives for that index's profile.
 */
package com.android.ui.views

import com.api.model.subscriber.Profile

class ProfileItemKeyProvider(val key: Function1<Profile, Any?>, val items: List<Profile>) :
	Function1<Int, Any?> {
	override operator fun invoke(index: Int) = this.key(items.get(index))
}
