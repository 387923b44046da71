/*
 * Completes a login by storing the subscriber locally, subscribing to a topic named by the
 * subscriber id, then fetching the profile list. On success, the profiles are saved on an IO
 * coroutine and the caller's callback then gets the original login result, the list and the
 * subscriber. A parental-control status request is issued without waiting for that save. Fetch
 * errors reach the caller on the main dispatcher.
 */
package com.android.viewmodel

import com.api.model.Success
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DhLoginUserStep(
    private val model: SubscriberViewModel,
    private val subscriber: Subscriber,
    success: (Success, ProfileList, Subscriber) -> Unit,
    loginSuccess: Success,
    apiError: (ApiError) -> Unit
) {
    private val success: (Success, ProfileList, subscriber: Subscriber) -> Unit = success
    private val apiError: (ApiError) -> Unit = apiError
    private val loginSuccess = loginSuccess

    suspend fun execute() {
        model.appDatabase.saveSubscriber(subscriber)

        // Subscribe topic
        model.firebaseContract.subscribeTopic(subscriber.subscriberId)
        model.subscriberRepositoryImpl.let { profileImpl ->
            profileImpl.getListProfiles({ x ->
                CoroutineScope(Dispatchers.IO).launch {
                    model.appDatabase.saveProfiles(x.data)
                    // Switching to Main only after the save means the callback runs once the
                    // profiles are already stored.
                    withContext(Dispatchers.Main) {
                        success(loginSuccess, x, subscriber)
                    }
                }
                // fetch newest status parental control
                model.getParentalControlStatus(false, {}, {}, true)
            }, {err -> CoroutineScope(Dispatchers.Main).launch {
                apiError(err)
            }})
        }
    }
}
