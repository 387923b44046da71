/*
 * Starts login by fetching the current subscriber, then continues into loginUserProfiles on an IO
 * coroutine; fetch errors go straight to apiError.
 */
package com.android.viewmodel

import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun SubscriberViewModel.loginUserSubscriber(
    success: (ProfileList, Subscriber) -> Unit,
    apiError: (ApiError) -> Unit,
) {
    subscriberRepositoryImpl.getSubscriber(
        { subscriber ->
            CoroutineScope(Dispatchers.IO).launch {
                // A null subscriber ends the coroutine quietly, so neither success nor apiError is
                // called.
                loginUserProfiles(
                    subscriber ?: return@launch,
                    success,
                    apiError,
                )
            }
        },
        { apiError(it) },
    )
}
