/*
 * Updates a subscriber profile remotely, uploading a compressed picture first when one is given.
 * Without a picture, it sends the update, refetches the subscriber and, when the edited profile is
 * the current one, stores the changed fields locally before calling onSuccess. With a picture, the
 * upload result's value becomes the picture field and updateProfileRemote finishes the update.
 * Failures at any step go to apiError.
 */
package com.android.viewmodel

import androidx.lifecycle.viewModelScope

import com.api.apiutils.compressImageFile
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun SubscriberViewModel.runUpdateProfile(
    profileId: String?,
    updateSubscriber: UpdateSubscriber,
    picture: File?,
    pictureDeleted: Boolean?,
    apiError: (ApiError) -> Unit,
    onSuccess: () -> Unit,
) {
    // The stored subscriber id is read on the IO dispatcher; a missing row gives a null id.
    val currentSubscriberId = withContext(Dispatchers.IO) { appDatabase.getSubscriber()?.subscriberId }
    // profileId is set only when it differs from the stored id, so editing the stored subscriber's
    // own profile leaves the field as it was.
    if (currentSubscriberId != profileId) updateSubscriber.profileId = profileId
    if (picture == null) {
        // An empty picture value clears the stored picture
        if (pictureDeleted == true) updateSubscriber.picture = ""
        subscriberRepositoryImpl.updateProfile(
            updateSubscriber = updateSubscriber,
            success =
                {
                    CoroutineScope(Dispatchers.IO).launch {
                        subscriberRepositoryImpl.getSubscriber(
                            success = { getSubscriber ->
                                viewModelScope.launch(Dispatchers.IO) {
                                    // Persisting runs in its own coroutine, so onSuccess can run
                                    // before the database write completes. Only an edit of the
                                    // current profile goes into the stored subscriber row.
                                    val current = getSubscriber ?: return@launch
                                    // A null profileId on the update falls back to the fetched
                                    // subscriberId before it is compared with the fetched
                                    // profileId.
                                    if ((updateSubscriber.profileId ?: current.subscriberId) == current.profileId)
                                        updateSubscriberLoginType(current, updateSubscriber)
                                }
                                onSuccess.invoke()
                            },
                            apiError = apiError,
                        )
                    }
                },
            error = apiError,
        )
    } else {
        // Upload the compressed picture first, then update the profile with its returned value
        val compressedImage = compressImageFile(picture, 70)
        subscriberRepositoryImpl.uploadImage(
            imageFile = compressedImage,
            success = { data ->
                updateSubscriber.picture = data.value
                CoroutineScope(Dispatchers.IO).launch {
                    // This coroutine runs in a fresh IO scope, not viewModelScope, so clearing the
                    // ViewModel does not cancel it.
                    updateProfileRemote(
                        updateSubscriber,
                        apiError,
                        onSuccess,
                    )
                }
            },
            error = apiError,
        )
    }
}
