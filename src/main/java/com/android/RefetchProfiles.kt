/*
 * Reloads subscriber profiles by calling the view model's fetchProfiles with false.
 */
package com.android

import com.android.viewmodel.SubscriberViewModel

suspend fun refetchProfiles(subscriberViewModel: SubscriberViewModel) {
    subscriberViewModel.fetchProfiles(false)
}
