/*
 * Reads the stored current profile's id and loads the full profile with that id.
 */
package com.android.viewmodel

import com.api.model.subscriber.Profile

internal class CurrentProfileFetcher(
    private val viewModel: SubscriberViewModel,
) {
    suspend operator fun invoke(): Profile? {
        val currentProfile = viewModel.appDatabase.getCurrentProfile() ?: return null
        // A missing record or id gives null.
        val profileId = currentProfile.profileId ?: return null
        return viewModel.appDatabase.getProfileById(profileId)
    }
}
