/*
 * Orders Profile items so the one whose profileId matches the current profile read through the
 * State comes before all others; other items keep no defined order.
 */
package com.android.ui.views

import androidx.compose.runtime.State
import com.api.model.subscriber.Profile

class CurrentProfileFirstComparator<T>(private val currentProfileDelegate: State<Profile?>) :
    Comparator<Any?> {
    /**
     * Booleans compare false before true, so with a current and b not, compareValues(false, true)
     * is negative and a sorts first; both elements must be non-null Profile values for the casts.
     */
    override fun compare(a: Any?, b: Any?): Int =
        compareValues(
            ((b as Profile).profileId == appSettingsScreenCurrentProfile(
                currentProfileDelegate
            )?.profileId),
            ((a as Profile).profileId == appSettingsScreenCurrentProfile(
                currentProfileDelegate
            )?.profileId)
        )
}
