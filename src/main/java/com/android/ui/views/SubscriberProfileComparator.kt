package com.android.ui.views

import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

import kotlin.comparisons.compareValues

// Orders descending by whether the profile belongs to the subscriber, so the subscriber's own profile comes first.
class SubscriberProfileComparator(private val subscriber: Subscriber?) : Comparator<Profile> {
    /**
     * A null subscriber makes every pair compare equal, so a stable sort keeps the input order.
     */
    override fun compare(o1: Profile, o2: Profile) = compareValues(subscriber?.subscriberId == o2.profileId, subscriber?.subscriberId == o1.profileId)
}
