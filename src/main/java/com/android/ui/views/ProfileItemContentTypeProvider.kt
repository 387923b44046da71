/*
 * Maps a list index to the content type that contentType gives for the profile at that index.
 */
package com.android.ui.views

import com.api.model.subscriber.Profile

class ProfileItemContentTypeProvider(val contentType: Function1<Profile, Any?>, val items: List<Profile>) :
	Function1<Int, Any?> {
	override operator fun invoke(index: Int) = this.contentType(items.get(index))
}
