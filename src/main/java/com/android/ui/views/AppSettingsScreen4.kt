package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.ui.bottomsheetviews.ChangePassword
import com.android.ui.bottomsheetviews.DeleteAccount
import com.android.ui.bottomsheetviews.ExitAppBottomSheet
import com.android.ui.bottomsheetviews.QualityBottomSheet
import com.android.ui.theme.black6
import com.android.ui.theme.white
import com.android.utils.getAvailableInternalMemoryInByte
import com.android.utils.readableFileSize
import com.android.utils.withAlpha
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.toast
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content lambda for the settings scaffold. Compose calls it with the scaffold padding. It draws
 * the profiles section, the app settings rows and the sheets and dialogs that the shared flags
 * open. The MutableState holders belong to the caller; this class only flips them, and the
 * caller's state decides what shows on the next frame.
 */
internal class AppSettingsScreen4(private val onEditProfileClicked: MutableState<Boolean>, private val coroutineScope: CoroutineScope, private val subscriberViewModel: SubscriberViewModel, private val onAddProfileClicked: MutableState<Boolean>, private val onDeleteProfile: MutableState<String>, private val context: Context, private val isSwitchDialogVisible: MutableState<Boolean>, private val selectedProfile: MutableState<Profile?>, private val navController: NavController, private val pageId: String, private val isProfileSheetVisible: MutableState<Boolean>, private val isResetPinDialogVisible: MutableState<Boolean>, private val resetPinSuccess: MutableState<Success?>, private val onChangePassword: MutableState<Boolean>, private val onDeleteAccountClicked: MutableState<Boolean>, private val onQualityClicked: MutableState<Boolean>, private val isLoggedIn: Boolean, private val profiles: State<List<Profile>>, private val subscriber: State<Subscriber?>, private val currentProfile: State<Profile?>, private val isMaster: Boolean) {

    /**
     * Emits one scrolling Column, then the overlay sheets after it.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Modifiers apply in order: fill the screen, inset by the scaffold padding, paint black
        // inside that inset, then scroll. rememberScrollState(0) keeps the scroll position across
        // recompositions and starts at the top on first composition.
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).background(Color.Black).verticalScroll(rememberScrollState(0))) {
            // The profiles block appears only when both hold. Logged-out users, or users whose
            // subscriber is still null, see only App Settings. The `?: ""` reads inside are fallbacks
            // for a subscriber that turns null between checks.
            if (isLoggedIn && subscriber.value != null) {
                Box(modifier = Modifier.fillMaxWidth().background(black6)) {
                    // Locale.ROOT makes the uppercase result independent of the device language; under a
                    // Turkish locale, for example, "i" would otherwise map to a dotted capital.
                    val profilesTitle = stringResource(R.string.profiles).uppercase(Locale.ROOT)
                    // Start 20, top 12, end 0, bottom 12.
                    Text(text = profilesTitle, modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 12.dp), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                // The current profile is sorted first (the comparator mirrors a sortedByDescending call)
                val sortedProfiles = profiles.value.sortedWith(CurrentProfileFirstComparator<Profile>(currentProfile))
                // The row gets start 20 and top 12 only, with no bottom inset before the divider.
                // 15dp between profile items; the sticky add-profile header is also spaced as a
                // list entry. Item positions come from the sorted list, not from profiles.value.
                LazyRow(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                    profilesRowContent(subscriberViewModel, sortedProfiles, profiles, subscriber, currentProfile, onAddProfileClicked, selectedProfile, isSwitchDialogVisible, onDeleteProfile, this)
                }
                // The divider spans the full width with 12dp above and below.
                Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color.DarkGray)
                // Start 20, top 12, end 8, bottom 0. SpaceBetween in the row pushes the
                // change-password block to the far end.
                Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1 gives the name and email column all leftover width, so the change-password
                    // column keeps its natural width and a long email wraps rather than overlapping it.
                    Column(modifier = Modifier.weight(1f)) {
                        // Inner row: the name and the edit button sit side by side and are vertically centred.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Falls back to an empty string, so the row keeps its layout when the name is missing.
                            val profileName = subscriber.value?.profileName ?: ""
                            // PlatformTextStyle(false) turns off font padding, so the 16sp line height is the full
                            // line box with no extra top and bottom space. The email text below uses the same
                            // setting for the same reason.
                            Text(text = profileName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp, style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)))
                            Spacer(modifier = Modifier.width(12.dp))
                            // The 20dp size constrains the icon button's touch area as well as its visual size.
                            IconButton(onClick = { onEditProfileClicked.value = true }, modifier = Modifier.size(20.dp)) {
                                // A null description makes accessibility services skip this edit icon.
                                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit), contentDescription = null, tint = Color.Gray)
                            }
                        }
                        val email = subscriber.value?.email ?: ""
                        // Only the 4dp top gap separates the email from the name row.
                        Text(text = email, modifier = Modifier.padding(top = 4.dp), color = Color.Gray, fontSize = 12.sp, lineHeight = 12.sp, style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)))
                        // The delete-account link is added only for the master profile.
                        if (isMaster) {
                            val deleteAccount = stringResource(R.string.delete_account)
                            // The SpanStyle makes the link white, bold and underlined; the 14sp size comes
                            // from the style below. Only an 8dp top gap above the link.
                            // ClickableText passes the tapped character offset. It is ignored, so a tap
                            // anywhere on the text opens the delete-account sheet. It only raises the flag;
                            // the confirmation sheet at the end of invoke does the work.
                            ClickableText(
                                text = AnnotatedString(deleteAccount, SpanStyle(color = Color.White, fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)),
                                modifier = Modifier.padding(top = 8.dp),
                                style = TextStyle(fontSize = 14.sp),
                                onClick = { _: Int -> onDeleteAccountClicked.value = true }
                            )
                        }
                    }
                    // The change-password block is added only for the master profile; for others the row
                    // contains just the weighted column.
                    if (isMaster) {
                        // The clickable sits on the whole column, so the lock icon and the label share one
                        // tap target. Content is centred both ways, stacking the icon over the label.
                        Column(modifier = Modifier.clickable { onChangePassword.value = true }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_lock), contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.Gray)
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(text = stringResource(R.string.change).uppercase(Locale.ROOT), color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Normal)
                        }
                    }
                }
                // Closes the profiles section with 15dp before the App Settings header.
                Spacer(modifier = Modifier.height(15.dp))
            }
            // The App Settings section below is always composed, whether logged in or not.
            // The header box repeats the profiles header styling: a full-width block background with
            // the title inset start 20, top/bottom 12.
            Box(modifier = Modifier.fillMaxWidth().background(black6)) {
                Text(text = stringResource(R.string.app_settings).uppercase(Locale.ROOT), modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 12.dp), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            // Every settings row uses 20dp horizontal and 12dp vertical padding; the dividers between
            // rows indent by the same 20dp.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 lets the texts take the free width so the switch stays pinned at the end of the
                // row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(R.string.download_over_wifi_only), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(text = stringResource(R.string.save_mobile_data), color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Normal)
                }
                // Read once per composition. The switch shows whatever value the view model holds when
                // this runs.
                val downloadOverWifi = subscriberViewModel.downloadOverWifi
                // Only the checked thumb, checked track (at 40% alpha), unchecked thumb and unchecked
                // track are set; every other colour keeps the Material default.
                val colors = SwitchDefaults.colors(checkedThumbColor = Color(0xFFED1C24), checkedTrackColor = Color(0xFFFC8686).withAlpha(0.4f), uncheckedThumbColor = Color.Gray, uncheckedTrackColor = Color.DarkGray)
                // Scale changes only the drawing. The switch still measures and takes touch input at full
                // size, so row height is unchanged.
                Switch(checked = downloadOverWifi, onCheckedChange = { enabled: Boolean -> subscriberViewModel.updateDownloadOverWifi(enabled) }, modifier = Modifier.scale(0.75f), colors = colors)
            }
            // 20dp indent on both sides and no vertical gap.
            Divider(modifier = Modifier.padding(horizontal = 20.dp), color = Color.DarkGray)
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(R.string.download_quality), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    // The free-space figure is read from device storage on every recomposition, so it updates
                    // as the screen recomposes, not live.
                    Text(text = stringResource(R.string.free_space, readableFileSize(getAvailableInternalMemoryInByte())), color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Normal)
                }
                // Top alignment with no modifier keeps the quality label and arrow together at their
                // natural size.
                Row {
                    // A null quality becomes "", which falls through to the medium label.
                    val downloadQuality = subscriberViewModel.downloadQuality ?: ""
                    // The match is exact and case-sensitive. Only "LOW" and "HIGH" get their own labels; any
                    // other value, including "low" or "", shows medium.
                    val qualityLabel: String = if (downloadQuality == "LOW") {
                        stringResource(R.string.low)
                    } else if (downloadQuality == "HIGH") {
                        stringResource(R.string.high)
                    } else {
                        stringResource(R.string.medium)
                    }
                    // White at 70% alpha sets the current value apart from the white titles and the gray
                    // captions.
                    Text(text = qualityLabel, color = white.withAlpha(0.7f), fontSize = 12.sp, fontWeight = FontWeight.Normal)
                    // Only a 2dp start gap between the label and the arrow. Only the arrow icon is
                    // clickable; tapping the label or the rest of the row does nothing.
                    Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null, modifier = Modifier.padding(start = 2.dp).clickable { onQualityClicked.value = true }, tint = Color.Gray)
                }
            }
            Divider(modifier = Modifier.padding(horizontal = 20.dp), color = Color.DarkGray)
            // Parental control and My Devices appear only for a logged-in master profile. The 60dp
            // bottom spacer is inside this branch too, so other users get no extra space at the end of
            // the list.
            if (isLoggedIn && isMaster) {
                // Clickable is applied before padding, so the full-width padded row is the tap target,
                // not just the text.
                Row(modifier = Modifier.fillMaxWidth().clickable { navController.navigate(Route.ParentalControl.create()) }.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = stringResource(R.string.parental_control), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Text(text = stringResource(R.string.manage_viewing_restrictions), color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Normal)
                    }
                }
                Divider(modifier = Modifier.padding(horizontal = 20.dp), color = Color.DarkGray)
                // Background is applied after clickable and before padding, so the block colour fills
                // the whole tappable row, including its insets. Start 20 with 12 on the other three
                // sides; the end inset keeps the forward arrow off the screen edge. SpaceBetween puts
                // the title at the start and the arrow at the end.
                Row(modifier = Modifier.fillMaxWidth().clickable { navController.navigate(Route.MyDevices.create()) }.background(black6).padding(start = 20.dp, top = 12.dp, end = 12.dp, bottom = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.my_device).uppercase(Locale.ROOT), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_forward), contentDescription = null, tint = Color.Gray)
                }
                // Extra space at the end of the scroll content, so the last row can scroll clear of
                // anything drawn over the bottom of the screen.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
        // The overlays below are composed after the Column, so when one is shown it is emitted on
        // top of the settings content.
        // The edit sheet is present for as long as the flag is true. Its dismiss path starts the
        // update and clears the flag.
        if (onEditProfileClicked.value) {
            // The edit path passes the loaded subscriber, and the add path below passes null. That
            // null is the only difference between the two sheets. The second callback does nothing
            // in edit mode.
            EditProfileBottomSheet({ launchEditProfileUpdate(coroutineScope, onEditProfileClicked, subscriberViewModel) }, {}, subscriber.value)
        }
        // The add-profile sheet opens from the sticky header in the profiles row.
        if (onAddProfileClicked.value) {
            // Both flags change in the same event, so the next frame shows the edit sheet and
            // not the add sheet. Clearing add first means the two sheets are never both
            // requested after this call.
            EditProfileBottomSheet({ launchAddProfileUpdate(coroutineScope, onAddProfileClicked, subscriberViewModel) }, {
                onAddProfileClicked.value = false
                onEditProfileClicked.value = true
            }, null)
        }
        // A non-empty value opens the delete confirmation and is the value handed to
        // deleteProfile. The empty string means nothing is pending; cancel, success and failure
        // all reset it to "".
        if (onDeleteProfile.value.length > 0) {
            // The cancel action clears the pending value, so the dialog closes without calling the
            // model.
            ExitAppBottomSheet(stringResource(R.string.are_ou_sure_you_want_to_delete_profile), stringResource(R.string.yes), stringResource(R.string.no), { onDeleteProfile.value = "" }, { deleteSelectedProfile(subscriberViewModel, onDeleteProfile, context) })
        }
        // The switch dialog is always composed and decides its own visibility from
        // isSwitchDialogVisible. Master status is an exact match on "MASTER"; any other value,
        // including null, passes false.
        ShowSwitchDialog(isSwitchDialogVisible, selectedProfile, navController, subscriberViewModel, pageId, isProfileSheetVisible, { errorMsg: String -> toast(context, errorMsg) }, isResetPinDialogVisible, resetPinSuccess, true, subscriberViewModel.profileType == "MASTER")
        // The change-password sheet stays up until its dismiss callback clears the flag.
        if (onChangePassword.value) {
            ChangePassword({ onChangePassword.value = false })
        }
        // The delete-account sheet reports one Boolean. The flag is cleared whichever way it
        // answers.
        if (onDeleteAccountClicked.value) {
            DeleteAccount({ confirmed: Boolean -> handleDeleteAccount(subscriberViewModel, onDeleteAccountClicked, navController, pageId, confirmed) })
        }
        // A null quality is handed to the sheet as "", so the sheet sees an empty selection.
        if (onQualityClicked.value) {
            val currentQuality = subscriberViewModel.downloadQuality ?: ""
            // The choice is stored on the model before the sheet closes, so the label above
            // already shows the new value when this block next recomposes.
            QualityBottomSheet(currentQuality, { onQualityClicked.value = false }, { quality: String ->
                subscriberViewModel.updateDownloadQuality(quality)
                onQualityClicked.value = false
            })
        }
    }

    // Header entry for adding a profile is shown only to the account owner while profile slots remain
    private fun profilesRowContent(model: SubscriberViewModel, list: List<Profile>, profiles: State<List<Profile>>, subscriber: State<Subscriber?>, currentProfile: State<Profile?>, onAddProfileClicked: MutableState<Boolean>, selectedProfile: MutableState<Profile?>, isSwitchDialogVisible: MutableState<Boolean>, onDeleteProfile: MutableState<String>, lazyRow: LazyListScope) {
        // The add entry needs free slots, for example 3 profiles against a default count of 5. At
        // 5 or more it is left out. The count compared is the raw profile list, not the sorted
        // copy.
        if (profiles.value.size < model.defaultProfileCount()) {
            val subscriberId = subscriber.value?.subscriberId
            val profile = currentProfile.value
            // The subscriber id is compared with the current profile's id. Null on both sides also
            // counts as a match.
            if (subscriberId == profile?.profileId) {
                // A sticky header stays pinned at the row start while the profile items scroll
                // under it.
                lazyRow.stickyHeader { ProfileAddCardContent(onAddProfileClicked)(this, it) }
            }
        }
        val contentType = ProfileNullContentType
        // One item per sorted profile with a null key, so items are keyed by position. When the
        // sort order changes, per-item state follows the index, not the profile.
        lazyRow.items(list.size, null, ProfileItemContentTypeProvider(contentType, list)) { SettingsProfileItemContent(list, subscriber, currentProfile, selectedProfile, isSwitchDialogVisible, onDeleteProfile)(this, it) }
    }

    /**
     * The update runs asynchronously, and the flag is cleared at once. The sheet closes without
     * waiting, and a failing update does not reopen it.
     */
    private fun launchEditProfileUpdate(scope: CoroutineScope, state: MutableState<Boolean>, model: SubscriberViewModel) {
        scope.launch { FetchProfilesActionOne(model)(this) }
        state.value = false
    }

    /**
     * Same order as the edit path: the coroutine is only started, and the sheet closes before it
     * finishes.
     */
    private fun launchAddProfileUpdate(scope: CoroutineScope, state: MutableState<Boolean>, model: SubscriberViewModel) {
        scope.launch { FetchProfilesActionTwo(model)(this) }
        state.value = false
    }

    /**
     * The pending value is read when confirm is pressed. It is reset to "" on success and on
     * failure alike, so the dialog closes either way. On failure a toast shows the error reason,
     * or "" when no error is given.
     */
    private fun deleteSelectedProfile(model: SubscriberViewModel, state: MutableState<String>, context: Context) {
        model.deleteProfile(state.value, {
            state.value = ""
        }, { error: ApiError? ->
            toast(context, error?.reason ?: "")
            state.value = ""
        })
    }

    /**
     * Confirming starts a logout and navigates home only from the logout callback. The flag is
     * cleared at once, so the sheet closes before the logout finishes. Declining only closes the
     * sheet.
     */
    private fun handleDeleteAccount(model: SubscriberViewModel, state: MutableState<Boolean>, controller: NavController, pageId: String, confirmed: Boolean) {
        if (confirmed) {
            model.logoutUser { navigateHome(controller, pageId) }
            state.value = false
        } else {
            state.value = false
        }
    }

    /**
     * Home is built from the pageId this screen was created with.
     */
    private fun navigateHome(controller: NavController, pageId: String) {
        controller.navigate(Route.Home.create(pageId))
    }
}
