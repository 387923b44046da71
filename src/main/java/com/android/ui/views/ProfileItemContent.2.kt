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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * Draws one lazy-list row per index of items. The divider check uses sortedProfiles, so both lists
 * need the same length and order for the dividers to line up.
 */
class ProfileItemContent(private val items: List<Profile>,
                         private val currentProfileDelegate: State<Profile?>,
                         private val isLoggedInDelegate: State<Boolean?>,
                         private val onDismiss: () -> Unit,
                         private val onProfileClick: (Profile) -> Unit,
                         private val sortedProfiles: List<Profile>,
                         private val subscriber: Subscriber?,
                         private val context: Context) : @Composable LazyItemScope.(Int) -> Unit {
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
                    // Keyed on every input the handler captures. It is rebuilt only when one of
                    // them changes, so recomposition otherwise reuses the same click handler.
                    ProfileClickHandler(
                            item,
                            onDismiss,
                            onProfileClick,
                            currentProfileDelegate,
                            isLoggedInDelegate)
                }),
                verticalAlignment = Alignment.CenterVertically) {
            RoundProfileImage(
                    iconSize = 50.dp,
                    iconPlaceHolder = R.drawable.ic_profile_icon)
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
                    Text(text = context.getString(R.string.admin),
                            color = Color.White,
                            style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        // Skips the divider after the final row. A shorter sortedProfiles drops dividers early,
        // and a longer one adds a divider below the last item.
        if (index < sortedProfiles.lastIndex) {
            HorizontalDivider(
                    thickness = 1.dp,
                    color = gray9)
        }
    }
}
