package com.android.analytics

import com.android.utils.SingletonHolder

/**
 * Holds the app's one Tracker. The application creates it once with createInstance(tracker);
 * until then getInstance() is null and callers skip tracking.
 */
class AnalyticsProvider private constructor(val tracker: Tracker) {

    companion object : SingletonHolder<AnalyticsProvider, Tracker>(::AnalyticsProvider)
}
