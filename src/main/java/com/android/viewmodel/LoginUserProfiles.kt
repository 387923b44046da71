/*
 * Logs in a known subscriber by storing it in the app database and requesting its profile list.
 * The profiles go to a LoginProfilesSaver on an IO coroutine, and request errors go through
 * reportApiError on the main thread.
 */
package com.android.viewmodel

import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun SubscriberViewModel.loginUserProfiles(
    subscriber: Subscriber,
    success: (ProfileList, Subscriber) -> Unit,
    apiError: (ApiError) -> Unit,
) {
    appDatabase.saveSubscriber(subscriber)
    subscriberRepositoryImpl.getListProfiles(
       { profiles ->
            CoroutineScope(Dispatchers.IO).launch {
                LoginProfilesSaver(
                    this@loginUserProfiles,
                    profiles,
                    success,
                    subscriber,
                )()
            }
       },
       { error ->
            // Errors are reported on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                reportApiError(
                    apiError,
                    error,
                )
            }
       },
   )
    // This is called once getListProfiles returns. Its empty callbacks mean its result never
    // reaches success or apiError.
    getParentalControlStatus(false, {}, {}, true)
}
