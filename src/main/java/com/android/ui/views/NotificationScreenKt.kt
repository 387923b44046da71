/*
 * Renders a notification inbox in Compose and turns a tap on a notification into in-app
 * navigation. NotificationScreenView observes the view model's notification list and hosts
 * NotificationScreen inside a Scaffold with a back-arrow bar. When it leaves composition, it asks
 * the view model to mark the notifications read. NotificationScreen groups the list into date
 * sections with sticky headers and swipe-to-delete rows. Every row shares one activeSwipeKey
 * state, so only one row stays swiped at a time. Each row is a NotificationCard whose button calls
 * deeplinkListener, which parses the notification's JSON data and navigates according to its
 * action.
 */
package com.android.ui.views

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.android.R
import com.android.Route
import com.android.customViews.EmptyStateView
import com.android.ui.theme.black6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.gray10
import com.android.utils.getTodayYestDate
import com.android.utils.groupNotificationsByDate
import com.android.viewmodel.NotificationViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.notification.Notification
import com.api.model.notification.NotificationAction
import com.api.model.notification.NotificationData
import com.google.gson.Gson

/**
 * Entry point of the screen. Both view models default to Hilt instances, and onExit is the only
 * way this screen closes itself.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun NotificationScreenView(
    navController: NavController,
    notificationViewModel: NotificationViewModel  = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel  = hiltViewModel(),
    onExit: () -> Unit
) {
    // With enabled set to false this handler never intercepts the system back press, so onExit is
    // reached here only through the arrow button.
    BackHandler(enabled = false) {
        onExit.invoke()
    }

    // Starts from an empty list until the LiveData first emits, so the empty state can show for a
    // moment. Each later emission recomposes the screen with the new list.
    val notifications by notificationViewModel.notificationsLiveData.observeAsState(listOf())
    // Marked read when the inbox closes: a guest's list holds only unread rows, so marking them on
    // opening would empty it before it shows.
    DisposableEffect(Unit) { onDispose { notificationViewModel.updateNotificationsAsRead() } }
    // Runs on every recomposition, serializing the whole list each time.
    Log.e("NotificationScreenView: ", Gson().toJson(notifications) )

    // Only the top inset from paddingValues is used. The sides get a fixed 8dp and the bottom a
    // fixed 60dp, whatever the Scaffold reports.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                },
                navigationIcon = {
                    IconButton(onClick = onExit) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = black6
                )
            )
        },
        containerColor = getHomeBackground(subscriberViewModel.appColors),
    ) { paddingValues ->
        NotificationScreen(
            notifications = notifications,
            modifier= Modifier
                .fillMaxSize()
                .padding(
                    start = 8.dp,
                    top = paddingValues.calculateTopPadding(),
                    end = 8.dp,
                    bottom = 60.dp
                ),
            navController= navController
        )
    }
}

/**
 * Lays out the grouped list. The model is used only to delete a dismissed row, and the grouping is
 * recomputed on every recomposition.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun NotificationScreen(
    notifications: List<Notification>,
    modifier: Modifier,
    navController: NavController,
    model: NotificationViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Each group pairs a label made by getTodayYestDate from the date with that date's
    // notifications, and sections appear in the order the helper returns them.
    val notificationGroups =
        groupNotificationsByDate(notifications) { date -> context.getTodayYestDate(date) }
    // Holds the notificationId of the row currently being swiped, or null when none is. It is
    // remembered once for the whole list, so all rows read and write the same value.
    val activeSwipeKey = remember { mutableStateOf<Int?>(null) }

    // The empty check looks at the raw list, so the empty-state view shows only when there are no
    // notifications at all.
    if(notifications.isEmpty()) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            val text = context.getString(R.string.empty_notification_message)
            EmptyStateView(title = text)
        }
    } else{
        LazyColumn(
            modifier = modifier
        ) {
            // Emits, for each group, one pinned header followed by that group's rows.
            notificationGroups.forEach { (date, groupedNotifications) ->
                stickyHeader {
                    Surface(
                        color = Color.Black // ensure it's opaque
                    ) {
                        Text(
                            text = date,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .background(Color.Black), // ensures background for text only
                            color = Color.White,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
                // Keys must be unique across the whole list, not just the group, because
                // LazyColumn rejects duplicate keys. The key also keeps swipe state and item
                // animation attached to the right notification when rows are removed.
                items(groupedNotifications, key = { it.notificationId }) { notification ->
                    val swipeDismissState = rememberSwipeToDismissBoxState(
                        confirmValueChange = { swipeValue ->
                            return@rememberSwipeToDismissBoxState if (swipeValue == SwipeToDismissBoxValue.EndToStart) {
                                // The shared key is cleared before the delete is requested, so no
                                // other row is told to reset. The row leaves the list once the
                                // view model publishes a list without it.
                                activeSwipeKey.value = null
                                model.deleteNotification(notification)
                                true // allow dismissal
                            } else {
                                // Start-to-end swipes are already disabled on the box; any other
                                // target value is refused here.
                                false // cancel for other values
                            }
                        }
                    )
                    // Reset this card when another card becomes the swiped one
                    LaunchedEffect(activeSwipeKey.value, notification.notificationId) {
                        // Example: the user swipes row 7, so the key becomes 7, then drags row 3,
                        // so the key becomes 3. This effect reruns on row 7, finds 3 is not 7 and
                        // row 7 is not settled, and snaps row 7 back.
                        if ((activeSwipeKey.value == null || activeSwipeKey.value != notification.notificationId) &&
                            swipeDismissState.currentValue != SwipeToDismissBoxValue.Settled) {
                            swipeDismissState.reset()
                        }
                    }

                    // The target value changes as a drag crosses the threshold. Any non-settled
                    // target claims the shared key for this row, which triggers the reset effect
                    // on the other rows.
                    LaunchedEffect(swipeDismissState.targetValue) {
                        if (swipeDismissState.targetValue !== SwipeToDismissBoxValue.Settled) {
                            activeSwipeKey.value = notification.notificationId
                        }
                    }

                    // Nothing is drawn behind the row while it slides, and animateItem animates
                    // the neighbours moving when a row is removed.
                    SwipeToDismissBox(
                        state = swipeDismissState,
                        backgroundContent = {
                        },
                        modifier = Modifier.animateItem(),
                        enableDismissFromStartToEnd = false
                    ) {
                        NotificationCard(notification, navController)
                    }
                    // The divider sits outside the swipe box, so it stays in place while the row
                    // slides.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = gray10
                    )
                }
            }
        }
    }
}

/**
 * One row made of a poster image, a title and message column, and a watch-now button. Each card
 * resolves its own SubscriberViewModel only to read the button's gradient colors.
 */
@Composable
fun NotificationCard(notification: Notification, navController: NavController,model: SubscriberViewModel = hiltViewModel()) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF181818))
            .padding(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = rememberAsyncImagePainter(notification.imageUrl),
            contentDescription = null,
            modifier = responsiveCarouselPoster("LANDSCAPE", 100.dp)
                .clip(RoundedCornerShape(3.dp)),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1 gives the text column whatever width is left after the fixed-size image and the
        // button.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.Top)
        ) {
            // A null title renders as empty text rather than skipping the line.
            Text(
                text = notification.title ?: "",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 12.sp,
                style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Long messages are cut at three lines and end with an ellipsis.
            Text(
                text = notification.message ?: "",
                color = Color.Gray,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 8.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        }

        // Clickable is applied before the padding, so the tap area includes the padded button and
        // not just the text.
        Text(
            text = stringResource(R.string.watch_now).uppercase(),
            modifier = Modifier
                .background(
                    getGradient1(model.appColors),
                    RoundedCornerShape(4.dp)
                )
                .clickable {
                    deeplinkListener(notification,navController)
                }
                .padding(5.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 12.sp,
            style = LocalTextStyle.current.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )
    }
    // This spacer sits outside the Row, so it is emitted into the caller's layout below the card.
    Spacer(modifier = Modifier.height(7.dp))
}

/**
 * Does nothing when the action is NONE or data is null. Parsing happens outside any try, so
 * malformed JSON in data throws out of the click handler.
 */
fun deeplinkListener(it: Notification, navController: NavController) {

    if(it.action!=NotificationAction.NONE && it.data!=null) {
        Log.e("DeepLink", Gson().toJson(it.data ))
        val data = Gson().fromJson(it.data, NotificationData::class.java)

        when (it.action) {
            // Each non-null field triggers its own navigation, in the order deeplink, contentId,
            // ticketId, planId. Example: with contentId 12 and planId 3 set, Details is pushed and
            // then Subscription, leaving Subscription on top with Details beneath it.
            NotificationAction.VIEW -> {
                // Handle deep link from data
                data.deeplink?.let { deeplink ->
                    try {
                        // Check if it's a custom deep link (exampleapp://)
                        if (deeplink.startsWith("exampleapp://")) {
                            // Handle with navController directly
                            val route = deeplink.removePrefix("exampleapp://")
                            navController.navigate(route)
                        } else {
                            // Let the nav graph resolve any other deep link
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                this.data = Uri.parse(deeplink)
                            }
                            // handleDeepLink reports whether any destination matched, and that
                            // result is ignored here.
                            navController.handleDeepLink(intent)
                        }
                    } catch (e: Exception) {
                        // Only the deeplink step is guarded; the navigate calls that follow run
                        // outside this try.
                        Log.e("DeepLink", "Error processing deep link", e)
                    }
                }
                data.contentId?.let { contentId ->
                    navController.navigate(Route.Details.create(contentId))
                }
                data.ticketId?.let { ticketId ->
                    navController.navigate(Route.ViewTickets.create(ticketId))
                }
                data.planId?.let { planId ->
                    navController.navigate(Route.Subscription.create(planId))
                }
            }
            NotificationAction.PURCHASE -> {
                data.contentId?.let { it ->

                }
            }
            // A TICKET action uses only ticketId and ignores the other fields.
            NotificationAction.TICKET -> {
                data.ticketId?.let { it ->
                    navController.navigate(Route.ViewTickets.create(it))
                }
            }
            else -> {}
        }
    }
}
