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
            // An empty list tracks the profile without a plan.
            AnalyticsProvider.getInstance()?.tracker?.pushProfile(
                viewModel.appDatabase.getSubscriber(),
                null,
                plans?.firstOrNull(),
            )
        } catch (_: Exception) {
        }
    }
}
