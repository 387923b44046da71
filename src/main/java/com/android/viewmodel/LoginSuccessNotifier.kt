package com.android.viewmodel

import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber

// Passes the loaded profiles and subscriber to the success callback.
internal class LoginSuccessNotifier(
    private val success: (ProfileList, Subscriber) -> Unit,
    private val profileList: ProfileList,
    private val subscriber: Subscriber,
) {
    /**
     * Runs on the calling thread; LoginProfilesSaver calls it on Main.
     */
    operator fun invoke() {
        success(profileList, subscriber)
    }
}
