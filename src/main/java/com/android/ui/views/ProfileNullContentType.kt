/*
 * A content-type function that returns null for every profile it is given.
 */
package com.android.ui.views

import com.api.model.subscriber.Profile

object ProfileNullContentType : Function1<Profile, Any?> {
	override operator fun invoke(it: Profile) : Nothing? = null
}
