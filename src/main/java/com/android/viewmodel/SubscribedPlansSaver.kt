package com.android.viewmodel

import com.android.analytics.AnalyticsProvider
import com.api.model.Plan

internal class SubscribedPlansSaver(
    private val viewModel: SubscriberViewModel,
) {
    suspend operator fun invoke(plans: List<Plan>?) {
        // The plan is stored before tracking, so analytics failures cannot undo it.
        viewModel.userAvailabilityCheck.subscribedPlan = plans
        // Track profile to analytics
        try {
            // An empty list makes first() throw, and that exception is swallowed below.
            AnalyticsProvider.getInstance()?.tracker?.pushProfile(
                viewModel.appDatabase.getSubscriber(),
                null,
                plans?.first(),
            )
        } catch (_: Exception) {
        }
    }
}
