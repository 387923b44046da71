package com.android.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.R
import com.android.customViews.GradientM3Button
import com.android.customViews.RoundProfileImage
import com.android.ui.theme.black
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGradient2
import com.android.ui.theme.getGradient3
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.gray6
import com.android.ui.theme.white
import com.android.viewmodel.NotificationViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.config.MenuDetails
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

// Shell-level screens shown by VLiveHome over the navigation graph.

/**
 * Full-screen notice while the device is offline. Try again goes back home; Exit closes the
 * notice once the device is online again (the caller decides).
 */
@Composable
fun OfflineScreen(onTryAgain: () -> Unit, onExitClicked: () -> Unit) {
    val model: SubscriberViewModel = hiltViewModel()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(black)
            .clickable(enabled = false) {},
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.you_seem_to_be_offline), color = white, fontSize = 18.sp)
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.please_check_your_internet_connection_and_try_again),
                color = gray6, fontSize = 14.sp, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            ShellButton(stringResource(R.string.try_again), model, onTryAgain)
            Spacer(Modifier.height(12.dp))
            ShellButton(stringResource(R.string.exit), model, onExitClicked)
        }
    }
}

/**
 * The right-hand drawer's content: profile (or login), subscribe, notifications and the side
 * menu of the config. A side-menu tap hands the item's view ("help", "logout" ...) to onClick.
 */
@Composable
fun ColumnScope.DrawerScreenLayout(
    subscription: () -> Unit,
    login: () -> Unit,
    onClick: (String) -> Unit,
    profile: () -> Unit,
    notifications: () -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    // The stored subscriber changes on login and logout, so the login state is read again then.
    val subscriber by model.subscriberFlow.observeAsState()
    val isLoggedIn by produceState(false, model, subscriber) { loadLoggedIn(model) }
    val currentProfile by produceState<Profile?>(null, model, isLoggedIn, subscriber) { loadCurrentProfile(model) }
    val sideMenu by produceState<List<MenuDetails.Items?>?>(null, model, isLoggedIn) { loadSideMenuList(model) }
    val language = model.getAppLanguageCode()
    val unread by hiltViewModel<NotificationViewModel>().unreadNotificationCount.observeAsState(0)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getHomeBackground(model.appColors))
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        if (isLoggedIn) {
            Column(
                modifier = Modifier.fillMaxWidth().clickable(onClick = profile),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                RoundProfileImage(
                    size = 72.dp,
                    url = currentProfile?.picture?.let { model.getImage(it) },
                    resId = R.drawable.ic_logo,
                    onClick = profile
                )
                Spacer(Modifier.height(8.dp))
                Text(currentProfile?.profileName ?: "", color = white, fontSize = 16.sp)
                Text(stringResource(R.string.switch_profile), color = gray6, fontSize = 12.sp)
            }
        } else {
            ShellButton(stringResource(R.string.login), model, login)
        }
        Spacer(Modifier.height(12.dp))
        ShellButton(stringResource(R.string.subscribe_now), model, subscription)
        Spacer(Modifier.height(12.dp))
        DrawerRow(stringResource(R.string.notifications) + if (unread > 0) " ($unread)" else "", notifications)
        sideMenu?.filterNotNull()?.forEach { item ->
            DrawerRow(item.geti18Title(language)) { onClick(item.view ?: "") }
        }
    }
}

@Composable
private fun DrawerRow(title: String, onClick: () -> Unit) {
    Text(
        text = title,
        color = white,
        fontSize = 15.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp)
    )
}

@Composable
private fun ShellButton(label: String, model: SubscriberViewModel, onClick: () -> Unit) {
    GradientM3Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(45.dp),
        startColor = getGradient1(model.appColors),
        middleColor = getGradient2(model.appColors),
        endColor = getGradient3(model.appColors),
        rippleColor = getGradient3(model.appColors)
    ) {
        Text(label, color = white)
    }
}

/**
 * Profile chooser sheet: a tap picks a profile (or edits it in edit mode), a long press edits it,
 * the add tile appears only when a profile may be added. The subscriber's active profile is
 * marked.
 */
@Composable
fun ProfileGridScreen(
    profiles: List<Profile>,
    canAddProfile: Boolean,
    subscriber: Subscriber?,
    onProfileClick: (Profile) -> Unit,
    onAddProfile: () -> Unit,
    onDismiss: () -> Unit,
    isEditMode: Boolean,
    onEditProfile: (Profile) -> Unit,
    model: SubscriberViewModel = hiltViewModel()
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = getHomeBackground(model.appColors)) {
        Text(
            stringResource(R.string.profiles),
            color = white,
            fontSize = 18.sp,
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            textAlign = TextAlign.Center
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(profiles) { profile ->
                ProfileTile(
                    name = profile.profileName,
                    url = profile.picture?.let { model.getImage(it) },
                    isSelected = profile.profileId == subscriber?.profileId,
                    onClick = { if (isEditMode) onEditProfile(profile) else onProfileClick(profile) },
                    onLongClick = { onEditProfile(profile) }
                )
            }
            if (canAddProfile) {
                item {
                    ProfileTile(stringResource(R.string.add_profile), null, false, onAddProfile, {}, R.drawable.ic_add)
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun ProfileTile(
    name: String,
    url: String?,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    resId: Int = R.drawable.ic_logo
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        RoundProfileImage(
            size = 80.dp,
            resId = resId,
            url = url,
            isSelected = isSelected,
            onClick = onClick,
            onLongClick = onLongClick
        )
        Spacer(Modifier.height(6.dp))
        Text(name, color = white, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
