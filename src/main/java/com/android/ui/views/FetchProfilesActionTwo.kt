/*
 * Callable action that suspends until the view model's fetchProfiles, called with true, returns.
 */
package com.android.ui.views

import com.android.viewmodel.SubscriberViewModel
import kotlinx.coroutines.CoroutineScope

class FetchProfilesActionTwo(private val subscriberViewModel: SubscriberViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        subscriberViewModel.fetchProfiles(true)
    }
}
