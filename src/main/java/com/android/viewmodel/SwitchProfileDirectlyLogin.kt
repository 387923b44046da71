/*
 * Switches the locally stored subscriber to the given profile by copying the profile's fields onto
 * it and saving it, storing the new session and refresh tokens, and resetting push topic
 * subscriptions. It then reports the login to analytics and calls success on the main thread. If
 * no subscriber is stored, none of this happens.
 */
package com.android.viewmodel

import com.android.analytics.AnalyticsProvider
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubscriberViewModel.switchProfileDirectlyLogin(
    profile: Profile?,
    signInResponse: Success?,
    success: (subscriber: Subscriber) -> Unit
) {
    // When getSubscriber returns null, the whole block is skipped and success is never called.
    appDatabase.getSubscriber()?.let {
        it.isLoggedIn = true
        it.profileId = profile?.profileId
        it.profileName = profile?.profileName
        it.picture = profile?.picture
        it.kidsMode = profile?.kidsMode
        it.gender = profile?.gender
        it.dob = profile?.dob
        // String interpolation turns a null profile or null age into the text "null".
        it.age = "${profile?.age}"
        it.created = profile?.created
        appDatabase.updateSubscriber(it)
        // Both tokens are written even when signInResponse is null, in which case null is stored.
        prefManager.setSessionJWT(signInResponse?.value)
        prefManager.setRefreshJWT(signInResponse?.refreshtoken)
        // Kids profiles are only unsubscribed; other profiles are re-subscribed to their topics
        if (profile?.kidsMode == "YES") {
            firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
            firebaseContract.unSubscribeDeviceDeviceOSBroadcast()
        } else {
            firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
            firebaseContract.unSubscribeDeviceDeviceOSBroadcast()

            firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
            firebaseContract.subscribeDeviceDeviceOSBroadcast()
        }
        try {
            AnalyticsProvider.getInstance()?.tracker?.onUserLogin(it)

        } catch (ex: Exception) {
            // analytics failures are ignored
        }

        // Only the callback is moved to Main; the database, token and topic steps run on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            success(it)
        }
    }
}
