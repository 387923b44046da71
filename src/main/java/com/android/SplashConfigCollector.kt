/*
 * Handles each base config emitted to the splash activity: it requests the parental-control
 * status, then, if the config has app colors, schedules the user-sheet step.
 */
package com.android

import androidx.lifecycle.lifecycleScope
import com.api.apiutils.isNotNull
import com.api.model.config.BaseConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SplashConfigCollector(private val activity: SplashActivity) : FlowCollector<BaseConfig?> {
    override suspend fun emit(baseConfig: BaseConfig?) {
        activity.subscriberViewModel.getParentalControlStatus(false, {}, {})

        // A null config or missing configuration gives null here, so nothing is launched.
        val appColors = baseConfig?.configuration?.appcolors
        if (appColors.isNotNull()) {
            // The new job overwrites the activity's job field and runs in the activity's lifecycle
            // scope.
            activity.job = activity.lifecycleScope.launch {
                ensureAppColorsAndShowUserSheet(activity)
            }
        }
    }
}
