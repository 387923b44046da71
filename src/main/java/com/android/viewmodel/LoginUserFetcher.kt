/*
 * Requests the subscriber from the repository. When one arrives, it runs DhLoginUserStep on an IO
 * coroutine with the login success value and both callbacks. Repository errors go straight to
 * apiError.
 */
package com.android.viewmodel

import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.model.Success
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginUserFetcher(
    private val viewModel: SubscriberViewModel,
    private val success: (Success, ProfileList, Subscriber) -> Unit,
    private val loginSuccess: Success,
    private val apiError: (ApiError) -> Unit,
) {
    suspend operator fun invoke() {
        // The step is launched in a new scope, so this call does not wait for it.
        viewModel.subscriberRepositoryImpl.getSubscriber({ subscriber ->
            CoroutineScope(Dispatchers.IO).launch {
                // A null subscriber ends the coroutine, so neither success nor apiError is called.
                DhLoginUserStep(
                    viewModel,
                    subscriber ?: return@launch,
                    success,
                    loginSuccess,
                    apiError
                ).execute()
            }
        }, { apiError(it) })
    }
}
