package com.android.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

class ProfileItemContent(
    private val items: List<Any>,
    private val subscriberDelegate: State<Subscriber?>,
    private val currentProfileDelegate: State<Profile?>,
    private val selectedProfile: MutableState<Profile?>,
    private val isSwitchDialogVisible: MutableState<Boolean>,
    private val onDeleteProfile: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Items must be Profiles; anything else throws here.
        val profile = items[index] as Profile
        // Current means the id equals the subscriber's subscriberId; active means it equals its
        // profileId.
        val isCurrentProfile =
            profile.profileId == appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId
        val isActiveProfile =
            profile.profileId == appSettingsScreenSubscriber(subscriberDelegate)?.profileId

        val onSwitchClick = {
            // 只有切换到非当前激活的档案时才弹出确认框
            if (appSettingsScreenSubscriber(subscriberDelegate)?.profileId != profile.profileId) {
                // Selection is set before the dialog flag, so it is ready when visibility flips.
                selectedProfile.value = profile
                isSwitchDialogVisible.value = true
            }
        }

        // Only while the subscriberId profile is current; it and the active profile are never
        // marked for deletion.
        val onDeleteClick = {
            if (appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId == appSettingsScreenCurrentProfile(
                    currentProfileDelegate
                )?.profileId
            ) {
                if (profile.profileId != appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId &&
                    profile.profileId != appSettingsScreenSubscriber(subscriberDelegate)?.profileId
                ) {
                    onDeleteProfile.value = profile.profileId
                }
            }
        }

        ProfileCircleCard(
            profile = profile,
            isCurrentProfile = isCurrentProfile,
            isActiveProfile = isActiveProfile,
            onSwitchClick = onSwitchClick,
            onDeleteClick = onDeleteClick
        )
    }
}
