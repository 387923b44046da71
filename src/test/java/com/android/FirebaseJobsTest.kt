package com.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.android.firebase.VLiveMessagingService
import com.android.viewdatamodel.firebase.FireContent
import com.android.viewmodel.DetailsScreenViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.LookUpType
import com.api.model.notification.NotificationAction
import com.api.model.notification.Notification as StoredNotification
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records what the app hands to Firebase Analytics (the library's own logEvent, shadowed). */
@Implements(value = FirebaseAnalytics::class, isInAndroidSdk = false)
class RecordingAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    companion object { val events = CopyOnWriteArrayList<Pair<String, Bundle?>>() }
}

/** Records the topic calls the app makes on Firebase Messaging ("+topic" joined, "-topic" left). */
@Implements(value = FirebaseMessaging::class, isInAndroidSdk = false)
class RecordingTopics {
    @Implementation
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics += "+$topic" }

    @Implementation
    fun unsubscribeFromTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics += "-$topic" }

    companion object { val topics = CopyOnWriteArrayList<String>() }
}

/** Push messages, topic subscriptions, Firestore user content and analytics, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [RecordingAnalytics::class, RecordingTopics::class],
    instrumentedPackages = ["com.google.firebase.analytics.FirebaseAnalytics", "com.google.firebase.messaging.FirebaseMessaging"]
)
class FirebaseJobsTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private val app get() = run.app as MainApplication
    private val topics get() = RecordingTopics.topics

    @Before fun clear() {
        RecordingAnalytics.events.clear()
        topics.clear()
    }

    /** Starts the app (onboarding already seen) and returns the main screen's account view model. */
    private fun startApp(): Pair<SubscriberViewModel, MainActivity2> {
        app.prefManager.setOnboardingShown(true)
        run.launch()
        lateinit var main: MainActivity2
        run.next(MainActivity2::class.java).onActivity { main = it }
        return ViewModelProvider(main)[SubscriberViewModel::class.java] to main
    }

    /** Password login, then the first grown-up profile is taken, as the profile picker does. */
    private fun logIn(vm: SubscriberViewModel) {
        var done = false
        vm.loginUser("asha@example.com", null, "asha-pass-1", null, null, LookUpType.EMAIL,
            { profiles, _ -> vm.saveSubscriber(profiles.data.first { it.kidsMode == "NO" }) { done = true } },
            { throw AssertionError("login failed: ${it.reason}") })
        run.until("login") { done }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(VLiveMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.example").apply { data.forEach { addData(it.first, it.second) } }.build()
        // The messaging library delivers on a worker thread of its own.
        Executors.newSingleThreadExecutor().submit { service.onMessageReceived(message) }.get()
    }

    @Test
    fun pushMessageIsStoredInTheInboxAndPostedAsANotificationThatOpensTheSplash() {
        logIn(startApp().first)
        // The messaging library finds the app's service by this action in the manifest.
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(listOf(VLiveMessagingService::class.java.name), declared.map { it.serviceInfo.name })
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // A message with neither title nor text is dropped: no row, no notification.
        push("nt" to "", "nm" to "")
        push("nt" to "New episode", "nm" to "Episode 2 of City Lights is out", "data" to """{"action":"VIEW","contentId":"s1"}""")
        run.until("the notification") { notifications.allNotifications.isNotEmpty() }

        val posted = notifications.allNotifications.single()
        assertEquals("New episode", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Episode 2 of City Lights is out", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component?.className)
        assertEquals("notification", opens.getStringExtra("from"))

        // The inbox (drawer → Notifications) lists the stored message.
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        run.until("the drawer") { shows("Notifications") }
        // The drawer row counts the unread message.
        compose.onNodeWithText("Notifications (1)").performClick()
        run.until("the inbox row") { shows("New episode") }
        var rows: List<StoredNotification>? = null
        app.appDatabase.getNotification("S1001").observeForever { rows = it }
        run.until("the stored rows") { rows != null }
        assertEquals(listOf("New episode" to "S1001"), rows?.map { it.title to it.subscriberId })
        // A message whose action the app doesn't know is stored too, as one without an action.
        push("nt" to "Live now", "nm" to "The match has started", "data" to """{"action":"LIVE"}""")
        run.until("the second row") { rows?.any { it.title == "Live now" && it.action == NotificationAction.NONE } == true }
    }

    @Test
    fun likeOnDetailsIsStoredInFirestoreReadBackByAListenerAndReportedAsRated() {
        val (vm, main) = startApp()
        logIn(vm)

        // The details page of a title on the home screen, then its Like action.
        run.until("the home rails") { compose.onAllNodes(hasContentDescription("posters/m2-", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("posters/m2-", substring = true))[0].performClick()
        run.until("the details page") { shows("The Long Road") }
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasContentDescription("Like"))
        compose.onNodeWithContentDescription("Like").performClick()

        // Read back through FireStoreContract's document listener, as the details page reads it.
        var stored: FireContent? = null
        ViewModelProvider(main)[DetailsScreenViewModel::class.java].getFirestoreContent("m2") { stored = it }
        run.until("the like read back") { stored?.likestatus == "like" }

        val params = RecordingAnalytics.events.single { it.first == "rated" }.second
        assertEquals("m2", params?.getString("content_id"))
        assertEquals("The Long Road", params?.getString("content_title"))
        assertEquals("Action", params?.getString("content_genre"))
        assertEquals("like", params?.getString("rating"))
        assertEquals("S1001", params?.getString("profile_id"))
    }

    @Test
    fun configFetchLoginAndLogoutJoinAndLeaveThePushTopics() {
        run.subscribe()
        val (vm, _) = startApp()
        // A guest joins the device, OS and broadcast topics from the config fetch, and no user topic.
        run.until("the device topics") { topics.count { it.startsWith("+") } >= 3 }
        assertTrue(topics.none { it.endsWith("_S1001") })

        logIn(vm)
        // The next start's config fetch joins the user's, the country's and the subscribed plan's topics.
        val (again, _) = startApp()
        run.until("the user topic") { listOf("_S1001", "_NP", "_PLAN_MONTH").all { end -> topics.any { it.startsWith("+") && it.endsWith(end) } } }

        // Logout leaves the user's and the country's topics.
        val user = topics.single { it.startsWith("+") && it.endsWith("_S1001") }.substring(1)
        again.logoutUser {}
        run.until("the user topic left") { "-$user" in topics && topics.any { it.startsWith("-") && it.endsWith("_NP") } }
        assertEquals(false, app.prefManager.isFcmSubscribed())
    }
}
