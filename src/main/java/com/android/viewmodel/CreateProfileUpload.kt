/*
 * Creates a subscriber profile from a string map, first uploading a compressed copy of the picture
 * when one is given and storing the upload's returned value under the "picture" key. The caller's
 * success and error callbacks receive the repository's results. With a picture, profile creation
 * starts in a new IO coroutine only after the upload succeeds.
 */
package com.android.viewmodel

import com.api.apiutils.compressImageFile
import com.api.model.Success
import com.api.network.ApiError
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateProfileUpload(
    private val picture: File?,
    private val model: SubscriberViewModel,
    private val map: Map<String, String>,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
) {

    private val success: (Success) -> Unit = success
    private val apiError: (ApiError) -> Unit = apiError

    suspend fun execute() {
        // Casting rather than copying means the caller's own map object receives the "picture"
        // entry.
        val profileHash = map as HashMap<String, String>
        model.subscriberRepositoryImpl.let {impl ->
            if (picture == null) {
                impl.createProfile(
                    profileHash,
                    { success(it) },
                    { apiError(it) })
            } else {
                val file = compressImageFile(picture, 70)
                impl.uploadImage(file, { res ->
                    profileHash["picture"] = res.value
                    CoroutineScope(Dispatchers.IO).launch {
                        impl.createProfile(profileHash, { CoroutineScope(Dispatchers.IO).launch { success(it) } },
                            { apiError(it) })
                    }
                }, { apiError(it) })
            }
        }
    }

}
