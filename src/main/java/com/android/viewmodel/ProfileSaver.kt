/*
 * Writes the given profile list's data to the app database and returns nothing.
 */
package com.android.viewmodel

import com.api.model.subscriber.ProfileList

internal class ProfileSaver(
    private val viewModel: SubscriberViewModel,
    private val profileList: ProfileList,
) {
    suspend operator fun invoke() {
        viewModel.appDatabase.saveProfiles(profileList.data)
    }
}
