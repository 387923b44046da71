package com.android

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.android.viewmodel.SubscriberViewModel
import com.api.model.LookUpType
import com.api.model.notification.NotificationAction
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus
import com.api.network.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer (com.api) as the app's Hilt graph joins it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule val run = AppRun()
    private val app get() = run.app as MainApplication
    private val state get() = run.server.state

    /** Starts the app (onboarding already seen) and returns the main screen's account view model. */
    private fun startApp(): SubscriberViewModel {
        app.prefManager.setOnboardingShown(true)
        run.launch()
        lateinit var vm: SubscriberViewModel
        run.next(MainActivity2::class.java).onActivity { vm = ViewModelProvider(it)[SubscriberViewModel::class.java] }
        return vm
    }

    private fun login(vm: SubscriberViewModel): ProfileList {
        var profiles: ProfileList? = null
        var error: ApiError? = null
        vm.loginUser("asha@example.com", null, "asha-pass-1", null, null, LookUpType.EMAIL,
            { p, _ -> profiles = p }, { error = it })
        run.until("login and profiles") { profiles != null || error != null }
        assertNull("login failed: ${error?.reason}", error)
        // Choosing a profile completes the login (the stored subscriber is marked logged in).
        var chosen = false
        vm.saveSubscriber(profiles!!.data.first()) { chosen = true }
        run.until("the profile choice") { chosen }
        return profiles!!
    }

    /** A SESSION call made as the app makes it (the repository's callbacks), off the main thread. */
    private fun listProfiles(vm: SubscriberViewModel): Pair<ProfileList?, ApiError?> = runBlocking(Dispatchers.IO) {
        var result: Pair<ProfileList?, ApiError?> = null to null
        vm.subscriberRepositoryImpl.getListProfiles({ result = it to null }, { result = null to it })
        result
    }

    @Test
    fun guestGetsDeviceTokenThenLoginStoresSessionAndListsProfiles() {
        val profiles = login(startApp())
        val prefs = app.prefManager

        // The guest's device token (login is an @Auth call, sent with it as Bearer).
        assertEquals("robolectric-device-1", state.deviceOf(prefs.getDeviceJWT()))
        assertTrue(run.server.log.indexOfFirst { it.contains("/device/register/") } < run.server.log.indexOfFirst { it.contains("/login") })
        // Login stored the session and refresh JWTs the stand-in issued.
        assertEquals("S1001", state.session(prefs.getSessionJWT())?.subscriberId)
        assertNotNull(state.refreshSession(prefs.getRefreshJWT()))
        // The subscriber and the stand-in's profiles, in the answer and in Room.
        assertEquals(listOf("Asha", "Kids"), profiles.data.map { it.profileName })
        assertEquals("S1001", app.appDatabase.getSubscriber()?.subscriberId)
        assertTrue(app.appDatabase.isLoggedIn())
        assertEquals(listOf("S1001", "S1001-P2"), app.appDatabase.getProfileList().map { it.profileId }.sorted())
    }

    @Test
    fun expiredSessionIsRefreshedAndAFailedRefreshLogsOut() {
        val vm = startApp()
        login(vm)
        val prefs = app.prefManager
        val oldSession = prefs.getSessionJWT()

        // A 401 on a SESSION call: the refresh JWT gets a new session JWT and the call is retried.
        state.expireSessionTokens()
        val (profiles, error) = listProfiles(vm)
        assertNull(error?.reason, error)
        assertEquals(2, profiles?.data?.size)
        assertTrue(run.server.log.any { it.endsWith("/refreshtoken") })
        assertNotEquals(oldSession, prefs.getSessionJWT())
        assertEquals("S1001", state.session(prefs.getSessionJWT())?.subscriberId)

        // An @Auth call of a logged-in user goes with X-SESSION; its 401 refreshes the session the same way.
        state.expireSessionTokens()
        val before = prefs.getSessionJWT()
        val verified = runBlocking(Dispatchers.IO) {
            var ok: Boolean? = null
            vm.subscriberRepositoryImpl.verifyUser("asha@example.com", null, LookUpType.EMAIL, { ok = true }, { ok = false })
            ok
        }
        assertEquals(true, verified)
        assertNotEquals(before, prefs.getSessionJWT())
        assertEquals("S1001", state.session(prefs.getSessionJWT())?.subscriberId)

        // When the refresh fails too, the stored subscriber, profiles and JWTs are gone and the 401 stands.
        state.endSessions { true }
        val (none, failure) = listProfiles(vm)
        assertNull(none)
        assertEquals(6066, failure?.code)
        assertNull(app.appDatabase.getSubscriber())
        assertTrue(app.appDatabase.getProfileList().isEmpty())
        assertTrue(prefs.getSessionJWT().isNullOrEmpty())
        assertTrue(prefs.getRefreshJWT().isNullOrEmpty())
    }

    private fun <T> LiveData<T>.await(what: String, done: (T?) -> Boolean): T? {
        var value: T? = null
        var seen = false
        val observer = androidx.lifecycle.Observer<T> { value = it; seen = true }
        observeForever(observer)
        run.until(what) { seen && done(value) }
        removeObserver(observer)
        return value
    }

    @Test
    fun eachRoomTableRoundTripsThroughAppDatabase() {
        val db = app.appDatabase

        // Subscriber
        db.saveSubscriber(Subscriber("S9", subscriberName = "Test", isLoggedIn = true))
        db.updateSubscriberProfileInfo(Profile("S9-P1", "Kid", null, "YES", null, null, 7, "2024-01-01", null, "U"))
        assertEquals("Kid", db.getSubscriber()?.profileName)
        assertTrue(db.isLoggedIn() && db.getCurrentProfile()?.kidsMode == "YES" && db.getCurrentProfile()?.age == 7)

        // Profile
        db.saveProfiles(listOf(Profile("S9", "Main", null, "NO", "MALE", java.util.Date(0), 30, "2024-01-01", "DISABLED", null)))
        assertEquals(java.util.Date(0), db.getProfileById("S9")?.dob)
        db.updateProfile(db.getProfileById("S9")!!.copy(profileName = "Renamed"))
        assertEquals(listOf("Renamed"), db.getProfileList().map { it.profileName })

        // Search
        db.insertSearchKey("news", "home")
        db.insertSearchKey("sport", "epg")
        assertEquals(listOf("news"), db.searchHistory("home").map { it.key })
        db.deleteSearchKey(db.searchHistory("home").single())
        assertTrue(db.searchHistory("home").isEmpty())

        // Notification: stored under the logged-in subscriber, read back with its action, then marked read.
        db.addNotification("Hello", "New episode", "https://img.example/a.png", """{"action":"VIEW","contentId":"c1"}""")
        val list = db.getNotification(db.getSubscriberId()).await("the notification list") { it?.isNotEmpty() == true }!!
        assertEquals(NotificationAction.VIEW, list.single().action)
        assertEquals("https://img.example/a.png", list.single().imageUrl)
        assertEquals(1, db.unreadNotificationCount.await("one unread") { it == 1 })
        db.updateNotificationAsRead()
        assertEquals(0, db.unreadNotificationCount.await("none unread") { it == 0 })
        db.deleteNotification(list.single())
        db.getNotification(db.getSubscriberId()).await("an empty list") { it?.isEmpty() == true }

        // TicketReadStatus: the unread message ids go through their converter.
        db.updateTicketUnreadStatus("R1", "m1")
        db.updateTicketUnreadStatus("R1", "m2")
        assertEquals(listOf("m2"), db.getParticularTicketStatus("R1")?.unReadMessages)
        db.insertTicketReadStatus(TicketReadStatus("R2", 3, 1, null))
        assertEquals(listOf("R1", "R2"), db.getTicketStatusList().await("the ticket list") { it?.size == 2 }!!.map { it.requestId }.sorted())
    }
}
