/*
 * Sends a profile update, then on success refetches the profile list, saves it locally, copies the
 * matching picture onto the stored subscriber and applies the update to it. onError is passed
 * through for failures of both requests.
 */
package com.android.viewmodel

import androidx.lifecycle.viewModelScope
import com.api.apiutils.isNotNull
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun SubscriberViewModel.updateProfileRemote(
    body: UpdateSubscriber,
    onError: (message: ApiError) -> Unit,
    onSuccess: () -> Unit
) {
    subscriberRepositoryImpl.updateProfile(body, success = {
        CoroutineScope(Dispatchers.IO).launch {
            subscriberRepositoryImpl.getListProfiles(
                success = { it ->
                    viewModelScope.launch(Dispatchers.IO) {
                        appDatabase.saveProfiles(it.data)
                        appDatabase.getSubscriber()
                            .apply {
                                // The picture comes from the profile matching body.profileId when
                                // that is set, otherwise the subscriber's own id; if no profile
                                // matches, the picture is set to null.
                                this?.picture =
                                    if (body.profileId.isNotNull())
                                        it.data.find { it.profileId == body.profileId }?.picture
                                    else
                                        it.data.find { it.profileId == appDatabase.getSubscriberId() }?.picture

                            }.also {
                                // A null subscriber ends this launch without calling
                                // updateSubscriberProfile.
                                updateSubscriberProfile(
                                    it ?: return@launch,
                                    body
                                )
                            }

                    }
                    onSuccess.invoke()
                },
                apiError = onError
            )
        }
    }, error = {
        onError.invoke(it)
    })
}
