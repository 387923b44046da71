/*
 * Saves a login's profile list to the app database, then passes the list and the subscriber to the
 * success callback through LoginSuccessNotifier.
 */
package com.android.viewmodel

import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves profiles then dispatches success on Main.
internal class LoginProfilesSaver(
    private val viewModel: SubscriberViewModel,
    private val profileList: ProfileList,
    private val success: (ProfileList, Subscriber) -> Unit,
    private val subscriber: Subscriber,
) {
    suspend operator fun invoke() {
        viewModel.appDatabase.saveProfiles(profileList.data)
        // The callback runs on Main only after the save returns.
        withContext(Dispatchers.Main) {
            LoginSuccessNotifier(success, profileList, subscriber).invoke()
        }
    }
}
