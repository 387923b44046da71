/*
 * Builds per-index row content for lazy profile lists: a ProfileMaturityItem row, a picker row
 * with an admin badge, and a settings card with switch and delete gestures. Each class holds its
 * list and state references and is invoked with a LazyItemScope and an index, then reads the
 * profile at that index. Choices are reported by writing MutableState fields or by calling the
 * given callbacks. ProfileClickHandler is the picker's tap action: it dismisses first and reports
 * a profile change only when one is needed.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.R
import com.android.customViews.RoundProfileImage
import com.android.ui.theme.gray9
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

/**
 * Selecting a row writes that row's profile into profileSelected for the state's owner to observe.
 */
class ProfileItemContent(val items: List<Profile>, val profileSelected: MutableState<Profile>) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// The index must lie within items. A Divider follows every row, the last one included.
		items[index].let { profile ->
			ProfileMaturityItem(
				profile = profile,
				onProfileSelected = { profileSelected.value = profile }
			)

			Divider(
				thickness = 0.5.dp,
				color = Color.DarkGray
			)
		}
	}
}

/**
 * Because the class implements the composable (LazyItemScope, Int) function type, an instance can
 * be passed wherever that lambda is expected.
 */
class ProfilePickerItemContent(private val items: List<Profile>,
                         private val currentProfileDelegate: State<Profile?>,
                         private val isLoggedInDelegate: State<Boolean?>,
                         private val onDismiss: () -> Unit,
                         private val onProfileClick: (Profile) -> Unit,
                         private val sortedProfiles: List<Profile>,
                         private val subscriber: Subscriber?,
                         private val context: Context) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(iScope: LazyItemScope, index: Int) {
        val item = items[index]
        Row(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable(onClick = remember(currentProfileDelegate,
                        item,
                        isLoggedInDelegate,
                        onDismiss,
                        onProfileClick) {
                    // The handler reads both delegates when tapped, not when built, so it sees the
                    // login and profile state current at that moment.
                    ProfileClickHandler(
                            item,
                            onDismiss,
                            onProfileClick,
                            currentProfileDelegate,
                            isLoggedInDelegate)
                }),
                verticalAlignment = Alignment.CenterVertically) {
            RoundProfileImage(
                    size = 50.dp,
                    resId = R.drawable.ic_profile_icon)
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = item.profileName, style = MaterialTheme.typography.titleMedium, color = Color.White)
            // Badge marking the subscriber's own profile
            if (subscriber?.subscriberId == item.profileId) {
                Spacer(modifier = Modifier.width(12.dp))
                Box(modifier = Modifier
                        .background(Color.Red,
                                shape = RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp,
                                vertical = 2.dp)) {
                    // The badge label is resolved through the stored context rather than from
                    // composition resources.
                    Text(text = context.getString(R.string.admin),
                            color = Color.White,
                            style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        // The divider check uses sortedProfiles, not items. With three sorted profiles, lastIndex
        // is 2, so dividers appear after indices 0 and 1 only. An empty list gives -1, so no
        // divider appears.
        if (index < sortedProfiles.lastIndex) {
            HorizontalDivider(
                    thickness = 1.dp,
                    color = gray9)
        }
    }
}

/**
 * items is typed List<Any>, but any index this is invoked with must hold a Profile.
 */
class SettingsProfileItemContent(
    private val items: List<Any>,
    private val subscriberDelegate: State<Subscriber?>,
    private val currentProfileDelegate: State<Profile?>,
    private val selectedProfile: MutableState<Profile?>,
    private val isSwitchDialogVisible: MutableState<Boolean>,
    private val onDeleteProfile: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException when the item at index is not a Profile.
        val profile = items[index] as Profile
        // isCurrentProfile compares against the subscriber's subscriberId and feeds isAdmin.
        // isActiveProfile compares against its profileId and feeds isSelected.
        val isCurrentProfile =
            profile.profileId == appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId
        val isActiveProfile =
            profile.profileId == appSettingsScreenSubscriber(subscriberDelegate)?.profileId

        val onSwitchClick = {
            // 只有切换到非当前激活的档案时才弹出确认框
            if (appSettingsScreenSubscriber(subscriberDelegate)?.profileId != profile.profileId) {
                // The target is stored before the dialog flag is raised, so the dialog already has
                // its profile when it appears.
                selectedProfile.value = profile
                isSwitchDialogVisible.value = true
            }
        }

        // A long press requests deletion only when the subscriber's subscriberId equals the
        // current profile's profileId. The target must also differ from both the subscriberId and
        // the active profileId.
        val onDeleteClick = {
            if (appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId == appSettingsScreenCurrentProfile(
                    currentProfileDelegate
                )?.profileId
            ) {
                if (profile.profileId != appSettingsScreenSubscriber(subscriberDelegate)?.subscriberId &&
                    profile.profileId != appSettingsScreenSubscriber(subscriberDelegate)?.profileId
                ) {
                    // Writing the id hands deletion to whoever observes onDeleteProfile; nothing
                    // is removed here.
                    onDeleteProfile.value = profile.profileId
                }
            }
        }

        ProfileCircleCard(
            profile = profile,
            isAdmin = isCurrentProfile,
            isSelected = isActiveProfile,
            onClick = onSwitchClick,
            onLongClick = onDeleteClick
        )
    }
}

/** Closes the picker; a logged-in user picking another profile than the current one gets onProfileClick. */
class ProfileClickHandler(
    private val item: Profile,
    private val onDismiss: () -> Unit,
    private val onProfileClick: (Profile) -> Unit,
    private val currentProfileDelegate: State<Profile?>,
    private val isLoggedInDelegate: State<Boolean?>
) : () -> Unit {
    /**
     * onDismiss runs on every tap, even when no profile change follows.
     */
    override fun invoke() {
        onDismiss()
        // A null login state counts as logged out. For example, when logged in on profile A,
        // tapping A only dismisses, while tapping B also calls onProfileClick(B).
        if (isLoggedInDelegate.value == true && currentProfileDelegate.value?.profileId != item.profileId) {
            onProfileClick(item)
        }
    }
}
