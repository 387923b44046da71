/*
 * Wraps the DAOs of DbHelper in one singleton store for the saved subscriber, their profiles,
 * search history, notifications and ticket read state. saveSubscriber clears the subscriber table
 * before each insert, and most other methods read back the row getSubscriber returns, change some
 * fields and write it again. The current profile has no record of its own.
 * updateSubscriberProfileInfo copies a profile onto the subscriber row, and getCurrentProfile
 * rebuilds one from it. Every call here runs synchronously on the calling thread.
 */
package com.api.database

import androidx.lifecycle.LiveData
import com.api.apiutils.isNotNull
import com.api.apiutils.isNull
import com.api.apiutils.int_
import com.api.model.LookUpType
import com.api.model.Search
import com.api.model.notification.Notification
import com.api.model.notification.NotificationAction
import com.api.model.subscriber.LoginType
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class AppDatabase @Inject constructor(private val dbHelper: DbHelper) {

    /**
     * Cached profiles are kept only when the stored subscriber has the same id. Otherwise the
     * profile table is cleared first, which also happens when nothing is stored and the new id is
     * set.
     */
    fun saveSubscriber(subscriber: Subscriber) {
        val old = dbHelper.subscriberDao().getSubscriber()
        if (old?.subscriberId == subscriber.subscriberId) {
            dbHelper.subscriberDao().clear()
            dbHelper.subscriberDao().insert(subscriber)
        } else {
            dbHelper.profileDeo().clear()
            dbHelper.subscriberDao().clear()
            dbHelper.subscriberDao().insert(subscriber)
        }
    }

    fun getSubscriber(): Subscriber? {
        return dbHelper.subscriberDao().getSubscriber()
    }
    val subscriber: Subscriber? @JvmName("subscriberValue") get() = getSubscriber()
    /**
     * Room re-emits when the subscriber table changes, so observers see the effects of
     * saveSubscriber and of every update here.
     */
    val subscriberLiveData: LiveData<Subscriber?> get() {
        return dbHelper.subscriberDao().getSubscriberLiveData()
    }
    val profileIdLiveData: LiveData<String?> get() {
        return dbHelper.subscriberDao().getProfileId()
    }
    /**
     * Does nothing when no subscriber is stored, and then the profiles are left untouched as well.
     */
    fun deleteSubscriber() {
        getSubscriber()?.let {
            dbHelper.subscriberDao().deleteSubscriber(it)
            dbHelper.profileDeo().clear()
        }
    }

    /**
     * Copies the password and the Google and Facebook tokens from the stored row onto the incoming
     * object, so an update built from other data keeps the saved credentials. With no stored row,
     * these fields become null.
     */
    fun updateSubscriber(subscriber: Subscriber) {
        dbHelper.subscriberDao().getSubscriber().run {
            subscriber.password = this?.password
            subscriber.googleToken = this?.googleToken
            subscriber.facebookToken = this?.facebookToken
        }
        subscriber.isLoggedIn = true
        dbHelper.subscriberDao().updateSubscriber(subscriber)
    }
    /**
     * Unlike updateSubscriber, this writes the passed object as it is, so its credential fields
     * replace the stored ones.
     */
    fun updateSubscriberToken(subscriber: Subscriber) {
        subscriber.isLoggedIn = true
        dbHelper.subscriberDao().updateSubscriber(subscriber)
    }

    /**
     * A null profile clears all these fields on the subscriber row. Nothing happens when no
     * subscriber is stored.
     */
    fun updateSubscriberProfileInfo(profile: Profile?) {
        dbHelper.subscriberDao().getSubscriber()?.let {
            it.profileName = profile?.profileName
            it.profileId = profile?.profileId
            it.picture = profile?.picture
            it.kidsMode = profile?.kidsMode
            it.gender = profile?.gender
            it.dob = profile?.dob
            // Age is kept as text, so an age of 12 becomes "12". A null age stays null rather than
            // becoming the string "null".
            it.age = if (isNotNull(profile?.age)) profile?.age.toString() else null
            dbHelper.subscriberDao().updateSubscriber(it)
        }
    }

    /**
     * The password is always replaced. loginType and setpassword change only when a login type is
     * passed.
     */
    fun updatePassword(password: String, emailPassword: LoginType? = null) {
        dbHelper.subscriberDao().getSubscriber()?.let {
            it.password = password
            if (isNotNull(emailPassword)) {
                it.loginType = emailPassword
                it.setpassword = "YES"
            }
            dbHelper.subscriberDao().updateSubscriber(it)
        }
    }

    fun isLoggedIn(): Boolean {
        // No stored subscriber counts as logged out.
        return getSubscriber()?.isLoggedIn ?: false
    }
    val isLoggedIn: Boolean @JvmName("isLoggedInValue") get() = isLoggedIn()

    /* Profiles start */

    fun switchProfile(subscriberId: String, profileId: String) {
        // Changes only the profile id on the subscriber row. The name, picture and other fields
        // that updateSubscriberProfileInfo copies are left as they were.
        dbHelper.subscriberDao().updateProfileId(profileId, subscriberId)
    }

    /**
     * Replaces the whole profile table, so rows missing from list are dropped and an empty list
     * leaves the table empty.
     */
    fun saveProfiles(list: List<Profile>) {
        dbHelper.profileDeo().clear()
        for (item in list) {
            dbHelper.profileDeo().insert(item)
        }
    }

    fun updateProfile(profile: Profile) {
        dbHelper.profileDeo().updateProfile(profile)
    }

    fun getProfileCount(): LiveData<Int?> {
        return dbHelper.profileDeo().getProfileCont()
    }

    fun getProfileList(): List<Profile> {
        return dbHelper.profileDeo().getProfileList()
    }

    fun getProfileById(profileId: String): Profile? {
        return dbHelper.profileDeo().getProfileByProfileId(profileId)
    }

    /* Profiles ends */

    fun insertSearchKey(key: String, from: String) {
        // The entry is stamped with the current time in milliseconds and tagged with from, which
        // the history queries below filter by.
        dbHelper.searchDao().insert(Search(key, from, Calendar.getInstance().timeInMillis))
    }

    fun searchHistoryLiveData(from: String): LiveData<MutableList<Search>> {
        return dbHelper.searchDao().liveDataList(from)
    }

    fun searchHistory(from: String): MutableList<Search> {
        return dbHelper.searchDao().list(from)
    }

    fun deleteSearchKey(search : Search) {
         dbHelper.searchDao().deleteKey(search)
    }

    fun deleteSearchData() {
        dbHelper.searchDao().clearSearch()
    }

    fun isAnyDownloaded() : Boolean {
        return false
    }

    fun deleteSubscriberNotification(subscriberID: String) {
    }

    /**
     * Rebuilds a Profile from the fields copied onto the subscriber row. Missing values become
     * empty strings, the current date for dob, and 0 for age when int_ yields null.
     */
    fun getCurrentProfile(): Profile? {
        val subscriber = getSubscriber()
        return if (isNotNull(subscriber)) {
            Profile(
                profileId = subscriber?.profileId ?: "",
                profileName = subscriber?.profileName ?: "",
                picture = subscriber?.picture ?: "",
                kidsMode = subscriber?.kidsMode ?: "",
                gender = subscriber?.gender ?: "",
                dob = subscriber?.dob ?: Date(),
                age = subscriber?.age?.int_() ?: 0,
                created = subscriber?.created ?: "",
                profilePin = subscriber?.profilePin,
                pgrating = subscriber?.pgratting
            )

        } else null

    }
    val currentProfile: Profile? @JvmName("currentProfileValue") get() = getCurrentProfile()

    fun getSubscriberId(): String {
        return getSubscriber()?.subscriberId ?: ""
    }
    val subscriberId: String @JvmName("subscriberIdValue") get() = getSubscriberId()

    val profileId: String get() {
        // Returns an empty string when no subscriber is stored, as getSubscriberId does.
        return getSubscriber()?.profileId ?: ""
    }

    fun addNotification(title: String?, message: String?, imageUrl: String?, data: String?) {

        // Zeroes every time field, so all notifications added on one day share a notificationDate
        // of that day's midnight, while notificationTime keeps the exact moment.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)

        val cal = calendar.time
        // A null or empty data string gives no JSON and so the action NONE. A non-empty string
        // that is not JSON makes the JSONObject constructor throw, and nothing is inserted.
        val notifyTypeJSONObject = if (isNotNull(data) && data?.length != 0)
            JSONObject(data)
        else
            null

        // For example, data {"action":"X"} gives type "X". Without an action key, type stays null
        // and falls to NONE below.
        val type: String? = if (notifyTypeJSONObject?.has("action") == true)
            notifyTypeJSONObject["action"].toString()
        else
            null

        // An action value that is not an exact NotificationAction constant name falls back to
        // NONE.
        val notifyType =
            NotificationAction.values().firstOrNull { it.name == type } ?: NotificationAction.NONE

        val notification = Notification(
            title = title,
            action = notifyType,
            message = message,
            imageUrl = imageUrl,
            data = data,
            notificationDate = cal,
            notificationTime = Calendar.getInstance().time,
            subscriberId = getSubscriberId()
        )

        // subscriberId is stored as an empty string when no subscriber is saved.
        dbHelper.notificationDao().insertNotification(notification)
    }

    /**
     * Logged-out users get the DAO's guest list, and subscriberID is then ignored. A null id is
     * queried as an empty string.
     */
    fun getNotification(subscriberID: String? = ""): LiveData<List<Notification>> {
        return if (isLoggedIn())
            dbHelper.notificationDao().getNotificationList(subscriberID ?: "")
        else
            dbHelper.notificationDao().getGuestNotificationList()
    }

    val unreadNotificationCount: LiveData<Int> get() {
        return dbHelper.notificationDao().getUnreadNotificationCount()
    }

    fun updateNotificationAsRead() {
        dbHelper.notificationDao().setAsReadNotification()
    }

    fun deleteNotification(notification: Notification) {
        // Passes this single notification to the overload that takes an entity. The overload with
        // no arguments, used below, clears them all.
        dbHelper.notificationDao().deleteAllNotification(notification)
    }

    fun deleteAllNotification() {
        dbHelper.notificationDao().deleteAllNotification()
    }


    // Ticket Read Status

    fun insertTicketReadStatus(ticketReadStatus: TicketReadStatus) {
        dbHelper.ticketDao().insert(ticketReadStatus)
    }

    fun updateTicket(ticketReadStatus: TicketReadStatus) {
        dbHelper.ticketDao().updateTicket(ticketReadStatus)
    }

    fun getParticularTicketStatus(requestId: String?): TicketReadStatus? {
        return dbHelper.ticketDao().getParticularTicketStatus(requestId)
    }

    fun getTicketStatusList(): LiveData<List<TicketReadStatus>> {
        return dbHelper.ticketDao().availableTicketList()
    }

    /**
     * The ticket's unread list is replaced by a list holding only messageId, discarding any ids
     * stored before. A ticket with no row is inserted with 0 in its two numeric fields.
     */
    fun updateTicketUnreadStatus(requestId: String, messageId: String) {
        val singleTicket = dbHelper.ticketDao().getParticularTicketStatus(requestId)
        val unreadList: MutableList<String> = mutableListOf()
        unreadList.add(messageId)

        if (isNull(singleTicket)) {
            dbHelper.ticketDao().insert(
                TicketReadStatus(
                    requestId,
                    0,
                    0, unreadList
                )
            )
        } else {
            singleTicket?.unReadMessages = unreadList
            singleTicket?.let { dbHelper.ticketDao().updateTicket(it) }
        }
    }

    fun updateSubscriberData(lookUpType: LookUpType, emailMobile: String?, value : String) {
        dbHelper.subscriberDao().getSubscriber().run {
            // For EMAIL the lookup value goes to the email field, and for any other type to the
            // mobile field. The subscriber id is then replaced by value, and nothing is written
            // when no subscriber is stored.
            if(lookUpType == LookUpType.EMAIL) this?.email = emailMobile else this?.mobileNo = emailMobile
            this?.subscriberId = value
            this?.let{
                dbHelper.subscriberDao().updateSubscriber(it)
            }
        }
    }

    fun updateMobileNo(mobileNo : String?, email: String?, lookUpType: LookUpType) {
        dbHelper.subscriberDao().getSubscriber().run {
            // Only MOBILE or EMAIL change a field. Any other lookup type still rewrites the
            // unchanged row.
            if(lookUpType == LookUpType.MOBILE) this?.mobileNo = mobileNo else if(lookUpType == LookUpType.EMAIL) this?.email = email
            this?.let{
                dbHelper.subscriberDao().updateSubscriber(it)
            }
        }
    }
}
