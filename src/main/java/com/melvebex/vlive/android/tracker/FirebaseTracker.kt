/*
 * Reports app analytics to Firebase Analytics while also implementing the Tracker interface by
 * wrapping another Tracker, which defaults to EmptyTracker. Calls this class does not send to
 * Firebase are passed unchanged to that wrapped tracker. The Firebase methods gather values from
 * their arguments, from BanglaContent, from PrefManager settings and from device checks on the
 * Context, put them in a Bundle or in the logEvent builder block, and log them under a companion
 * event name. Identity is not cached: profileId and subscriberId read the stored Subscriber from
 * AppDatabase each time they are used, and block the caller until that read finishes. User
 * properties are written separately by onUserLogin and pushProfile.
 */
package com.melvebex.vlive.android.tracker

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.R
import com.android.analytics.EmptyTracker
import com.android.analytics.Tracker
import com.api.PrefManager
import com.api.apiutils.displayCountry
import com.api.apiutils.format
import com.api.apiutils.displayLanguage
import com.api.apiutils.languageFullForm
import com.api.apiutils.languageFullFOrm
import com.api.apiutils.isMobile
import com.api.apiutils.isConnectedToWifiNetwork
import com.api.database.AppDatabase
import com.api.model.BanglaContent
import com.api.model.Plan
import com.api.model.subscriber.Subscriber
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/**
 * Dependencies: the Context supplies string resources and the isMobile and Wi-Fi checks,
 * PrefManager supplies the country code and app language, AppDatabase supplies the current
 * subscriber, and tracker receives every forwarded call.
 */
class FirebaseTracker constructor(
    private val context: Context,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    private val tracker: Tracker = EmptyTracker()
) : Tracker {

    /**
     * The string values below are the exact keys sent to Firebase. Changing a value changes the
     * key that later data is reported under. The event and param prefixes exist only in the Kotlin
     * names; they do not appear in the keys themselves.
     */
    companion object {
        private const val EVENT_ACTION = "action" // Firebase Event constant
        private const val EVENT_SIGN_UP = "sign_up" // Firebase Event constant
        private const val EVENT_CHARGED = "charged" // Firebase Event constant
        private const val EVENT_LOGIN = "login" // Firebase Event constant
        private const val EVENT_PAYMENT_STARTED = "payment_started" // Firebase Event constant
        private const val EVENT_DOWNLOAD_COMPLETED = "download_completed" // Firebase Event constant
        private const val EVENT_DOWNLOAD_INITIATED = "download_initiated" // Firebase Event constant
        private const val EVENT_AD_IMPRESSION = "ad_impression" // Firebase Event constant
        private const val EVENT_WATCHED = "watched" // Firebase Event constant
        private const val EVENT_SHARED = "shared" // Firebase Event constant
        private const val EVENT_SEARCHED = "searched" // Firebase Event constant
        private const val EVENT_SUBSCRIPTION_UPDATED = "subscription_updated" // Firebase Event constant
        private const val EVENT_RATED = "rated" // Firebase Event constant
        private const val EVENT_SWITCH_PROFILE = "switch_profile" // Firebase Event constant
        private const val EVENT_CREATE_PROFILE = "create_profile" // Firebase Event constant
        private const val EVENT_DELETE_PROFILE = "delete_profile" // Firebase Event constant
        private const val EVENT_PAGE_VIEW = "page_view" // Firebase Event constant
        private const val EVENT_LOGOUT = "logout" // Firebase Event constant
        private const val EVENT_REFERRAL = "referral" // Firebase Event constant
        private const val EVENT_PAYMENT_FAILED = "payment_failed" // Firebase Event constant


        /**
         * Event parameter keys. The two subscription date keys are also used as user property
         * names in pushProfile.
         */
        private const val PARAM_ACTION_NAME = "action_name" // Firebase Param constant
        private const val PARAM_ACTUAL_SCREEN_NAME =
            "actual_screen_name" // Firebase Param constant
        private const val PARAM_PROMO_CODE = "promo_code" // Firebase Param constant
        private const val PARAM_DISCOUNT_AMOUNT = "discount_amount" // Firebase Param constant
        private const val PARAM_CURRENCY_CODE = "currency_code" // Firebase Param constant
        private const val PARAM_FREE_TRIAL = "free_trial" // Firebase Param constant
        private const val PARAM_PLAN_ID = "plan_id" // Firebase Param constant
        private const val PARAM_PLAN_NAME = "plan_name" // Firebase Param constant
        private const val PARAM_OBJECT_ID = "object_id" // Firebase Param constant
        private const val PARAM_OBJECT_NAME = "object_name" // Firebase Param constant
        private const val PARAM_OBJECT_QUALITY = "object_quality" // Firebase Param constant
        private const val PARAM_ERROR_REASON = "error_reason" // Firebase Param constant
        private const val PARAM_ERROR_TYPE = "error_type" // Firebase Param constant
        private const val PARAM_CONTENT_ID = "content_id" // Firebase Param constant
        private const val PARAM_CONTENT_TITLE = "content_title" // Firebase Param constant
        private const val PARAM_CONTENT_TYPE = "content_type" // Firebase Param constant
        private const val PARAM_CONTENT_GENRE = "content_genre" // Firebase Param constant
        private const val PARAM_CONTENT_LANGUAGE =
            "content_language" // Firebase Param constant
        private const val PARAM_CONTENT_PRICE = "content_price" // Firebase Param constant
        private const val PARAM_CONTENT_DURATION =
            "content_duration" // Firebase Param constant
        private const val PARAM_EPISODE_NUMBER = "episode_number" // Firebase Param constant
        private const val PARAM_SEASON_NUMBER = "season_number" // Firebase Param constant
        private const val PARAM_SHOW_NAME = "show_name" // Firebase Param constant
        private const val PARAM_NETWORK_TYPE = "network_type" // Firebase Param constant
        private const val PARAM_WATCH_TIME = "watch_time" // Firebase Param constant
        private const val PARAM_FINISHED_WATCHING =
            "finished_watching" // Firebase Param constant
        private const val PARAM_STREAMED_UPTO_25PERC =
            "streamed_upto_25perc" // Firebase Param constant
        private const val PARAM_STREAMED_UPTO_50PERC =
            "streamed_upto_50perc" // Firebase Param constant
        private const val PARAM_STREAMED_UPTO_75PERC =
            "streamed_upto_75perc" // Firebase Param constant
        private const val PARAM_STREAMED_UPTO_90PERC =
            "streamed_upto_90perc" // Firebase Param constant
        private const val PARAM_DISPLAY_LANGUAGE =
            "display_language" // Firebase Param constant
        private const val PARAM_START_POSITION = "start_position" // Firebase Param constant
        private const val PARAM_PAYMENT_MODE = "payment_mode" // Firebase Param constant
        private const val PARAM_PAYMENT_ID = "payment_id" // Firebase Param constant
        private const val PARAM_TRANSACTION_ID = "transaction_id" // Firebase Param constant
        private const val PARAM_SUBSCRIPTION_START_DATE =
            "subscription_start_date" // Firebase Param constant
        private const val PARAM_SUBSCRIPTION_END_DATE =
            "subscription_end_date" // Firebase Param constant
        private const val PARAM_AMOUNT = "amount" // Firebase Param constant
        private const val PARAM_SIGN_UP_MODE = "sign_up_mode" // Firebase Param constant
        private const val PARAM_STATUS = "status" // Firebase Param constant
        private const val PARAM_EMAIL = "email" // Firebase Param constant
        private const val PARAM_PLATFORM = "platform" // Firebase Param constant
        private const val PARAM_SOURCE = "source" // Firebase Param constant
        private const val PARAM_KEYWORD = "keyword" // Firebase Param constant
        private const val PARAM_MOBILE = "mobile" // Firebase Param constant
        private const val PARAM_CREATED_PROFILE_ID =
            "created_profile_id" // Firebase Param constant
        private const val PARAM_IS_KID = "is_kid" // Firebase Param constant
        private const val PARAM_HAS_PIN = "has_pin" // Firebase Param constant
        private const val PARAM_DELETED_PROFILE_ID =
            "deleted_profile_id" // Firebase Param constant
        private const val PARAM_LOGIN_MODE = "login_mode" // Firebase Param constant
        private const val PARAM_MEDIUM = "medium" // Firebase Param constant
        private const val PARAM_PLAYBACK_TYPE = "playback_type" // Firebase Param constant
        private const val PARAM_SCREEN_NAME = "screen_name" // Firebase Param constant
        private const val PARAM_TIME_OF_DAY = "time_of_day" // Firebase Param constant
        private const val PARAM_DAY_OF_WEEK = "day_of_week" // Firebase Param constant
        private const val PARAM_QUALITY = "quality" // Firebase Param constant
        private const val PARAM_AUDIO_LANGUAGE = "audio_language" // Firebase Param constant
        private const val PARAM_SUBTITLE_LANGUAGE =
            "subtitle_language" // Firebase Param constant
        private const val PARAM_PLATFORM_TYPE = "platform_type" // Firebase Param constant
        private const val PARAM_SUBSCRIPTION_TYPE =
            "subscription_type" // Firebase Param constant

        /**
         * User property names. The profile, subscriber, country and ad ones are also used as
         * ordinary event parameter keys in the event methods below.
         */
        private const val USER_PROPERTY_PROFILE_ID =
            "profile_id" // Firebase User Property constant
        private const val USER_PROPERTY_SUBSCRIBER_ID =
            "subscriber_id" // Firebase User Property constant
        private const val USER_PROPERTY_AGE = "age" // Firebase User Property constant
        private const val USER_PROPERTY_COUNTRY = "country" // Firebase User Property constant
        private const val USER_PROPERTY_DOB = "dob" // Firebase User Property constant
        private const val USER_PROPERTY_EMAIL = "email" // Firebase User Property constant
        private const val USER_PROPERTY_GENDER = "gender" // Firebase User Property constant
        private const val USER_PROPERTY_IDENTITY =
            "identity" // Firebase User Property constant
        private const val USER_PROPERTY_NAME = "name" // Firebase User Property constant
        private const val USER_PROPERTY_PHONE = "phone" // Firebase User Property constant
        private const val USER_PROPERTY_PHOTO = "photo" // Firebase User Property constant
        private const val USER_PROPERTY_REGISTRATION_START_DATE =
            "registration_start_date" // Firebase User Property constant
        private const val USER_PROPERTY_AD_TYPE = "ad_type" // Firebase User Property constant
        private const val USER_PROPERTY_AD_LOCATION =
            "ad_location" // Firebase User Property constant
        private const val USER_PROPERTY_AD_TITLE = "ad_title" // Firebase User Property constant
        private const val USER_PROPERTY_AD_DEEPLINK =
            "ad_deeplink" // Firebase User Property constant
        private const val USER_PROPERTY_AD_ID = "ad_id" // Firebase User Property constant

        /**
         * Key for the user property that pushProfile sets from acquisitionType. The spelling is
         * kept exactly as written because it is the key that gets sent.
         */
        private const val ACQUISTION_TYPE = "AcquistionType"


        /**
         * Format given to the format extension for dates stored as user properties: a four-digit
         * year, then a two-digit month and a two-digit day, joined by hyphens. paymentCompleted
         * and subscriptionUpdated do not use it; they put Date objects into their Bundles instead.
         */
        private const val DATE_PATTERN = "yyyy-MM-dd"

        /**
         * Public labels that code outside this tracker can reference.
         */
        const val SHARE_CONTENT = "Share_content"
        const val REMOVE_FROM_CONTINUE_WATCHING = "Remove from Continue Watching"
        const val REMOVE_FROM_WATCHLIST = "Remove from Watchlist"
        const val DOWNLOAD_CANCEL = "DownloadCancel"
        const val DOWNLOAD_PAUSE = "DownloadPause"
        const val DOWNLOAD_RESUME = "DownloadResume"
        const val DOWNLOAD_FAILED = "DownloadFailed"
        const val DOWNLOAD_SUCCESS = "DownloadSuccess"
        const val DOWNLOAD_START = "DownloadStart"
        const val ADD_TO_WATCHLIST = "Add to Watchlist"
        const val DOWNLOAD_DELETE = "DownloadDelete"
        const val LIKE = "Like"
        const val DISLIKE = "Dislike"
        const val RATE_CONTENT = "Rate_content"

        const val CHROME_CAST = "Chromecast"
    }

    /**
     * The FirebaseAnalytics instance for the default Firebase app, obtained through the KTX
     * extension. Every logEvent and setUserProperty call in this class goes through it.
     */
    private val analytics = Firebase.analytics

    /**
     * Each read runs getSubscriber inside runBlocking, which blocks the calling thread until the
     * lookup returns, including when an event is logged from the main thread. The result is null
     * when no subscriber is stored or the stored one has no profileId.
     */
    val profileId: String?
        get() {
            return runBlocking {
                appDatabase.getSubscriber()?.profileId
            }
        }

    /**
     * Uses the same blocking lookup as profileId. A method that reads both, such as adsImpression,
     * therefore makes two separate database reads.
     */
    val subscriberId: String?
        get() {
            return runBlocking {
                appDatabase.getSubscriber()?.subscriberId
            }
        }

    /**
     * This and the other forwarding methods send nothing to Firebase; they only hand their
     * arguments to the wrapped tracker.
     */
    override fun apiTokenEvent(status: String?, errorMessage: String?, errorCode: String?) {
        this.tracker.apiTokenEvent(status, errorMessage, errorCode)
    }

    override fun appActionEvents(
        status: String?,
        rating: String?
    ) {
        this.tracker.appActionEvents(status, rating)
    }

    override fun appSettingsEvent(
        wifiSetting: Boolean?,
        themeSetting: String?,
        languageSetting: String?,
        qualitySetting: String?
    ) {
        this.tracker.appSettingsEvent(wifiSetting, themeSetting, languageSetting, qualitySetting)
    }

    override fun appStop(time: Long) {
        this.tracker.appStop(time)
    }

    override fun browsingContentEvent(fromScreen: String?, toScreen: String?) {
        this.tracker.browsingContentEvent(fromScreen, toScreen)
    }

    override fun changePasswordEvent(
        status: String?,
        email: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        this.tracker.changePasswordEvent(status, email, errorMessage, errorCode)
    }

    override fun contentDetailsEvent(
        fromScreen: String?,
        fromSection: String?,
        contentTitle: String?,
        contentID: String?,
        contentType: String?,
        genre: String?,
        contentCategory: String?,
        seasonNumber: String?,
        episodeNumber: String?,
        recommendationID: String?,
        impressionList: String?
    ) {
        // The arguments are passed by position. All eleven are nullable Strings, so swapping two
        // of them would still compile and would send the values under the wrong meaning.
        this.tracker.contentDetailsEvent(fromScreen, fromSection, contentTitle, contentID, contentType, genre, contentCategory, seasonNumber, episodeNumber, recommendationID, impressionList)
    }

    override fun contentViewEvents(
        status: String?,
        contentID: String?,
        contentType: String?,
        packageID: String?,
        contentTitle: String?,
        genre: String?,
        contentCategory: String?,
        seasonNumber: String?,
        episodeNumber: String?,
        playbackMode: String?,
        playStartPosition: String?,
        playDuration: String?,
        contentDuration: String?,
        resumedFromPrevSession: String?,
        referredFrom: String?,
        percentageWatched: String?,
        recommendationID: String?,
        impressionList: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        // The twenty arguments are passed by position and all have the same nullable String type,
        // so the order must match the Tracker signature exactly.
        this.tracker.contentViewEvents(status, contentID, contentType, packageID, contentTitle, genre, contentCategory, seasonNumber, episodeNumber, playbackMode, playStartPosition, playDuration, contentDuration, resumedFromPrevSession, referredFrom, percentageWatched, recommendationID, impressionList, errorMessage, errorCode)
    }

    override fun createProfile(
        profileId: String,
        isKid: Boolean,
        hasPin: Boolean,
        age: String?,
        gender: String?,
        picture: String?
    ) {

    }

    override fun enableDeviceEvent(
        deviceid: String?,
        enable: Boolean?,
        status: String?,
        deviceType: String?,
        deviceOS: String?
    ) {
        this.tracker.enableDeviceEvent(deviceid, enable, status, deviceType, deviceOS)
    }

    override fun paymentEvents(
        status: String?,
        paymentProvider: String?,
        paymentmode: String?,
        transactiontype: String?,
        typeid: String?,
        errorMessage: String?,
        errorCode: String?,
        subscriberID: String?,
        planType: String?,
        subscriptionMode: String?,
        subscriptionType: String?,
        fromPlanID: String?,
        planID: String?,
        planName: String?,
        couponCode: String?,
        couponType: String?,
        paymentID: String?,
        amount: String?,
        discountedAmount: String?,
        currency: String?,
        expiryDate: String?,
        objectID: String?,
        objectName: String?,
        objectType: String?,
        purchaseType: String?,
        quality: String?
    ) {
        // The twenty-six arguments are passed by position, are all nullable Strings, and are
        // forwarded in the declared order without any conversion.
        this.tracker.paymentEvents(
            status,
            paymentProvider,
            paymentmode,
            transactiontype,
            typeid,
            errorMessage,
            errorCode,
            subscriberID,
            planType,
            subscriptionMode,
            subscriptionType,
            fromPlanID,
            planID,
            planName,
            couponCode,
            couponType,
            paymentID,
            amount,
            discountedAmount,
            currency,
            expiryDate,
            objectID,
            objectName,
            objectType,
            purchaseType,
            quality
        )
    }

    override fun playStartedEvent(
        content: BanglaContent?,
        playbackType: String,
        startPosition: Long
    ) {
        // Only the start of playback is forwarded. The end-of-play summary is sent to Firebase by
        // playWatchedEvent.
        this.tracker.playStartedEvent(content, playbackType, startPosition)
    }

    override fun playerPerformanceEvents(
        status: String?,
        loadTime: String?,
        contentID: String?,
        packageID: String?,
        contentTitle: String?,
        contentCategory: String?,
        bandwidthValue: String?,
        frameDropoutCount: String?,
        syncStatus: String?,
        direction: String?,
        trackId: String?,
        language: String?
    ) {
        // The twelve performance values are forwarded as given; none of them is sent to Firebase
        // here.
        this.tracker.playerPerformanceEvents(
            status,
            loadTime,
            contentID,
            packageID,
            contentTitle,
            contentCategory,
            bandwidthValue,
            frameDropoutCount,
            syncStatus,
            direction,
            trackId,
            language
        )
    }

    override fun resetPasswordEvent(
        status: String?,
        email: String?,
        mobile: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        this.tracker.resetPasswordEvent(status, email, mobile, errorMessage, errorCode)
    }

    override fun searchEvent(
        fromScreen: String?,
        searchType: String?,
        searchSource: String?,
        keyword: String?,
        searchCount: String?,
        nextAction: String?
    ) {
        this.tracker.searchEvent(fromScreen, searchType, searchSource, keyword, searchCount, nextAction)
    }

    override fun shareApp(medium: String) {
    }


    override fun trailerViewEvents(
        status: String?,
        contentID: String?,
        contentTitle: String?,
        genre: String?,
        contentCategory: String?,
        quality: String?,
        percentageWatched: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        this.tracker.trailerViewEvents(status, contentID, contentTitle, genre, contentCategory, quality, percentageWatched, errorMessage, errorCode)
    }

    override fun userLoginStatus(
        loginMode: String?,
        status: String?,
        errorReason: String?,
        errorCode: String?,
        email: String?,
        mobileNumber: String?
    ) {
    }

    /**
     * The Firebase user id is set only when a profile id exists, so a null subscriber leaves any
     * earlier id in place. Every setUserProperty below runs even when its value is null, and a
     * null value removes that property in Firebase Analytics.
     */
    override fun onUserLogin(subscriber: Subscriber?, registrationDate: Date?) {
        subscriber?.profileId?.let { analytics.setUserId(it) }
        analytics.setUserProperty(USER_PROPERTY_AGE, subscriber?.age)
        // The country comes from the stored country code mapped through displayCountry, not from
        // the subscriber. It is cleared when no code is stored or the mapping returns null.
        analytics.setUserProperty(
            USER_PROPERTY_COUNTRY,
            prefManager.getCountryCode()?.let { displayCountry(it) })
        // The date of birth is formatted with DATE_PATTERN; a missing dob clears the property.
        analytics.setUserProperty(
            USER_PROPERTY_DOB,
            subscriber?.dob?.let { it.format(pattern = DATE_PATTERN) })
        analytics.setUserProperty(USER_PROPERTY_EMAIL, subscriber?.email)
        analytics.setUserProperty(USER_PROPERTY_GENDER, subscriber?.gender)
        analytics.setUserProperty(USER_PROPERTY_IDENTITY, subscriber?.profileId)
        analytics.setUserProperty(USER_PROPERTY_NAME, subscriber?.profileName)
        analytics.setUserProperty(USER_PROPERTY_PHONE, subscriber?.mobileNo)
        analytics.setUserProperty(USER_PROPERTY_PHOTO, subscriber?.picture)
        // The registration date is formatted the same way. pushProfile does not set this property,
        // so it keeps its last value until onUserLogin runs again.
        analytics.setUserProperty(
            USER_PROPERTY_REGISTRATION_START_DATE,
            registrationDate?.let { it.format(pattern = DATE_PATTERN) }
        )
        // The subscriber id is written only here, not in pushProfile.
        analytics.setUserProperty(USER_PROPERTY_SUBSCRIBER_ID, subscriber?.subscriberId)
    }

    /**
     * Sets the same user id and profile properties as onUserLogin, then adds acquisition type and
     * plan dates. It does not set the registration date or the subscriber id, so those keep the
     * last values onUserLogin gave them.
     */
    override fun pushProfile(
        subscriber: Subscriber?,
        acquisitionType: String?,
        plan: Plan?
    ) {
        subscriber?.profileId?.let { analytics.setUserId(it) }
        analytics.setUserProperty(USER_PROPERTY_AGE, subscriber?.age)
        analytics.setUserProperty(
            USER_PROPERTY_COUNTRY,
            prefManager.getCountryCode()?.let { displayCountry(it) })
        analytics.setUserProperty(
            USER_PROPERTY_DOB,
            subscriber?.dob?.let { it.format(pattern = DATE_PATTERN) })
        analytics.setUserProperty(USER_PROPERTY_EMAIL, subscriber?.email)
        analytics.setUserProperty(USER_PROPERTY_GENDER, subscriber?.gender)
        analytics.setUserProperty(USER_PROPERTY_IDENTITY, subscriber?.profileId)
        analytics.setUserProperty(USER_PROPERTY_NAME, subscriber?.profileName)
        analytics.setUserProperty(USER_PROPERTY_PHONE, subscriber?.mobileNo)
        analytics.setUserProperty(USER_PROPERTY_PHOTO, subscriber?.picture)
        // For tracking acquistion type
        analytics.setUserProperty(ACQUISTION_TYPE, acquisitionType)
        // For tracking subscription start and end date
        analytics.setUserProperty(
            PARAM_SUBSCRIPTION_START_DATE,
            plan?.planstartdate?.let { it.format(pattern = DATE_PATTERN) }
        )
        // The end date comes from the plan's nextbilling and is formatted with DATE_PATTERN like
        // the start date above. A null plan clears both date properties.
        analytics.setUserProperty(
            PARAM_SUBSCRIPTION_END_DATE,
            plan?.nextbilling?.let { it.format(pattern = DATE_PATTERN) }
        )
    }

    /**
     * Logs the charged event from a Bundle. Bundle accepts null strings and Serializable objects,
     * so keys such as promo_code and the subscription dates are written even when their values are
     * null.
     */
    override fun paymentCompleted(
        freeTrial: Boolean?,
        paymentMode: String?,
        startDate: Date?,
        endDate: Date?,
        transactionId: String?,
        amount: Int?,
        currencyCode: String?,
        paymentId: String?,
        promoCode: String?,
        discountAmount: Double?,
        planId: String?,
        planName: String?,
        objectId: String?,
        objectName: String?,
        objectQuality: String?
    ) {
        val params = Bundle()
        params.putString(PARAM_PAYMENT_MODE, paymentMode)
        // The subscription dates go in as Date objects through putSerializable, not as formatted
        // strings like the user property dates.
        params.putSerializable(PARAM_SUBSCRIPTION_START_DATE, startDate)
        params.putSerializable(PARAM_SUBSCRIPTION_END_DATE, endDate)
        params.putString(PARAM_TRANSACTION_ID, transactionId)
        // Integer division by 100 truncates the amount. For example, 12999 becomes 129, 99 becomes
        // 0, and a null amount is treated as 0.
        params.putInt(PARAM_AMOUNT, ((amount ?: 0) / 100))
        params.putString(PARAM_CURRENCY_CODE, currencyCode)
        params.putString(PARAM_PAYMENT_ID, paymentId)
        params.putString(PARAM_PROMO_CODE, promoCode)
        // The discount is truncated toward zero, so 12.75 becomes 12 and a null discount becomes
        // 0.
        params.putInt(PARAM_DISCOUNT_AMOUNT, (discountAmount ?: 0).toInt())
        // A null freeTrial is reported as false.
        params.putBoolean(PARAM_FREE_TRIAL, freeTrial ?: false)
        params.putString(PARAM_PLAN_ID, planId)
        params.putString(PARAM_PLAN_NAME, planName)
        // Object id and name are added only when present. objectQuality, just below, is always
        // written, even as null.
        if (objectId != null) {
            params.putString(PARAM_OBJECT_ID, objectId)
        }
        if (objectName != null) {
            params.putString(PARAM_OBJECT_NAME, objectName)
        }
        params.putString(PARAM_OBJECT_QUALITY, objectQuality)
        // The platform label is read from a string resource. The platform type splits two ways on
        // isMobile, so every device that is not mobile is reported as Tablet.
        params.putString(PARAM_PLATFORM, context.getString(R.string.platform))
        params.putString(
            PARAM_PLATFORM_TYPE,
            if (context.isMobile()) "Mobile" else "Tablet"
        )
        analytics.logEvent(EVENT_CHARGED, params)
    }

    /**
     * Null content logs nothing. Otherwise the event is built with the logEvent builder, whose
     * param overloads take only non-null values, which is why each optional field is wrapped in
     * let.
     */
    override fun downloadCompleted(content: BanglaContent?) {
        if (content == null) return

        analytics.logEvent(EVENT_DOWNLOAD_COMPLETED) {

            param(PARAM_CONTENT_ID, content.id)
            content.title?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            // Only the first category is sent as the type, and only the first genre below. An
            // empty list sends no key, just as null does.
            val type = content.category?.firstOrNull()

            type?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            content.genres?.firstOrNull()?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            // The language id is turned into a string and mapped to a display name by
            // displayLanguage.
            content.defaultLanguage?.let { languageId ->
                param(PARAM_CONTENT_LANGUAGE, displayLanguage(languageId.toString()))
            }

            // Duration is sent as a long number, while episode and season numbers below are sent
            // as text.
            content.duration?.let {
                param(PARAM_CONTENT_DURATION, it.toLong())
            }

            content.episodeNumber?.let {
                param(PARAM_EPISODE_NUMBER, it.toString())
            }

            content.seasonNumber?.let {
                param(PARAM_SEASON_NUMBER, it.toString())
            }

            content.seasonName?.let {
                param(PARAM_SHOW_NAME, it)
            }

            // The network type has only two values: every state that isConnectedToWifiNetwork does
            // not report as Wi-Fi, including no connection, is sent as Mobile.
            if (isConnectedToWifiNetwork(context)) {
                param(PARAM_NETWORK_TYPE, "WIFI")
            } else {
                param(PARAM_NETWORK_TYPE, "Mobile")
            }

            // The display language is the app language setting, lowercased in the default locale
            // before languageFullForm maps it, so stored values that differ only in case map to
            // the same name.
            val subLanguage = prefManager.getAppLanguage()
            val localSubLanguage = subLanguage.lowercase(
                Locale.getDefault()
            )
            val languageFullForm = languageFullForm(localSubLanguage)
            param(PARAM_DISPLAY_LANGUAGE, languageFullForm)

            // Reads the stored profile with a blocking database call each time the event is
            // logged. The key is left out when no subscriber is stored.
            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }

        }

    }

    /**
     * Builds exactly the same parameters as downloadCompleted under a different event name. The
     * two bodies are separate copies, so a field added to one is missing from the other unless it
     * is added there too.
     */
    override fun downloadInitiated(content: BanglaContent?) {
        if (content == null) return

        analytics.logEvent(EVENT_DOWNLOAD_INITIATED) {

            param(PARAM_CONTENT_ID, content.id)
            content.title?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            val type = content.category?.firstOrNull()

            type?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            content.genres?.firstOrNull()?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            content.defaultLanguage?.let { languageId ->
                param(PARAM_CONTENT_LANGUAGE, displayLanguage(languageId.toString()))
            }

            content.duration?.let {
                param(PARAM_CONTENT_DURATION, it.toLong())
            }

            content.episodeNumber?.let {
                param(PARAM_EPISODE_NUMBER, it.toString())
            }

            content.seasonNumber?.let {
                param(PARAM_SEASON_NUMBER, it.toString())
            }

            content.seasonName?.let {
                param(PARAM_SHOW_NAME, it)
            }

            if (isConnectedToWifiNetwork(context)) {
                param(PARAM_NETWORK_TYPE, "WIFI")
            } else {
                param(PARAM_NETWORK_TYPE, "Mobile")
            }

            val subLanguage = prefManager.getAppLanguage()
            val localSubLanguage = subLanguage.lowercase(
                Locale.getDefault()
            )
            val languageFullForm = languageFullForm(localSubLanguage)
            param(PARAM_DISPLAY_LANGUAGE, languageFullForm)

            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }

        }

    }

    /**
     * Logs payment_failed only when both errorReason and paymentMode contain non-whitespace text.
     * Otherwise it returns without logging and without forwarding to the wrapped tracker.
     */
    override fun paymentFailed(
        paymentMode: String,
        amount: Int,
        currencyCode: String,
        paymentId: String,
        promoCode: String,
        discountAmount: Int,
        freeTrial: Boolean,
        planId: String?,
        planName: String?,
        objectId: String?,
        objectName: String?,
        objectQuality: String?,
        errorReason: String?,
        errorType: String?
    ) {
        // A null, empty or whitespace-only error reason ends the call here, and so does a blank
        // payment mode, before anything is sent.
        if ((errorReason?.trim()).isNullOrBlank()) return
        if ((errorReason?.trim()).isNullOrEmpty()) return
        if (paymentMode.trim().isEmpty()) return

        if (paymentMode.trim().isBlank()) return

        /**
         *
         * Track payment failed event to FireBase
         *
         */
        analytics.logEvent(EVENT_PAYMENT_FAILED) {
            // The reason is trimmed and then cut to its first 100 characters, so a 150-character
            // reason is sent as characters 0 through 99.
            var errorReasonTrim = errorReason?.trim()
            if (!errorReasonTrim.isNullOrEmpty() && !errorReasonTrim.isBlank()) {
                if (errorReasonTrim.length > 100) {
                    errorReasonTrim = errorReasonTrim.substring(0, 100)
                }
                param(PARAM_ERROR_REASON, errorReasonTrim)
            }
            param(PARAM_PAYMENT_MODE, paymentMode)
            // The amount is sent as text after integer division by 100, so 4999 becomes 49. The
            // discount and freeTrial are also sent as text here, whereas paymentCompleted stores
            // them as an int and a boolean.
            param(PARAM_AMOUNT, (amount / 100).toString())
            param(PARAM_CURRENCY_CODE, currencyCode)

            param(PARAM_PAYMENT_ID, paymentId)
            param(PARAM_PROMO_CODE, promoCode)
            param(PARAM_DISCOUNT_AMOUNT, discountAmount.toString())
            planName?.let { param(PARAM_PLAN_NAME, it) }
            param(PARAM_FREE_TRIAL, freeTrial.toString())
            planId?.let { param(PARAM_PLAN_ID, it) }
            objectId?.let { param(PARAM_OBJECT_ID, it) }
            objectName?.let { param(PARAM_OBJECT_NAME, it) }
            // This literal key has the same value as PARAM_OBJECT_QUALITY, so both payment events
            // use the same object_quality key.
            objectQuality?.let { param("object_quality", it) }
            errorType?.let { param(PARAM_ERROR_TYPE, it) }
            // The platform fields come from the string resource and from isMobile, the same as in
            // paymentCompleted and paymentStarted.
            param(PARAM_PLATFORM, context.getString(R.string.platform))
            param(
                PARAM_PLATFORM_TYPE,
                if (context.isMobile()) "Mobile" else "Tablet"
            )

        }
    }

    /**
     * Logs payment_started from a Bundle. Free trial and payment mode are always included; the
     * plan id and name come from the Plan object, and each of them and the other optional fields
     * is added only when non-null.
     */
    override fun paymentStarted(
        freeTrial: Boolean,
        paymentMode: String,
        plan: Plan?,
        paymentId: String?,
        objectId: String?,
        objectName: String?,
        source: String?
    ) {
        val params = Bundle()
        params.putBoolean(PARAM_FREE_TRIAL, freeTrial)
        params.putString(PARAM_PAYMENT_MODE, paymentMode)
        plan?.planid?.let { params.putString(PARAM_PLAN_ID, it) }
        plan?.planname?.let { params.putString(PARAM_PLAN_NAME, it) }

        paymentId?.let { params.putString(PARAM_PAYMENT_ID, it) }
        objectId?.let { params.putString(PARAM_OBJECT_ID, it) }
        objectName?.let { params.putString(PARAM_OBJECT_NAME, it) }

        source?.let { params.putString(PARAM_SOURCE, it) }
        params.putString(PARAM_PLATFORM, context.getString(R.string.platform))
        params.putString(
            PARAM_PLATFORM_TYPE,
            if (context.isMobile()) "Mobile" else "Tablet"
        )

        analytics.logEvent(EVENT_PAYMENT_STARTED, params)
    }

    /**
     * For non-null content, logs watched with the same content fields as the download events, plus
     * the playback type, start position, capped watch time, a progress bucket and context strings
     * from the caller.
     */
    override fun playWatchedEvent(
        content: BanglaContent?,
        playbackType: String,
        startPosition: Long,
        watchDuration: Long,
        watchTime: Long,
        isFinished: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String,
        profileId: String
    ) {
        if (content == null) return

        analytics.logEvent(EVENT_WATCHED) {

            param(PARAM_CONTENT_ID, content.id)
            content.title?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            val type = content.category?.firstOrNull()

            type?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            content.genres?.firstOrNull()?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            content.defaultLanguage?.let { languageId ->
                param(PARAM_CONTENT_LANGUAGE, displayLanguage(languageId.toString()))
            }

            content.duration?.let {
                param(PARAM_CONTENT_DURATION, it.toLong())
            }

            content.episodeNumber?.let {
                param(PARAM_EPISODE_NUMBER, it.toString())
            }

            // The playback type is lowercased in the default locale and then its first letter is
            // uppercased, so STREAM and stream are both sent as Stream.
            param(PARAM_PLAYBACK_TYPE, playbackType.lowercase(Locale.getDefault()).capitalize(Locale.ENGLISH))

            content.seasonNumber?.let {
                param(PARAM_SEASON_NUMBER, it.toString())
            }

            content.seasonName?.let {
                param(PARAM_SHOW_NAME, it)
            }

            if (isConnectedToWifiNetwork(context)) {
                param(PARAM_NETWORK_TYPE, "WIFI")
            } else {
                param(PARAM_NETWORK_TYPE, "Mobile")
            }

            // The start position is sent as the given long, without conversion or capping.
            param(PARAM_START_POSITION, startPosition)


            // The content duration falls back to 0 when it is missing; both the cap and the
            // progress check below depend on this value.
            val duration = content.duration?.toLong() ?: 0

            // Watch time is capped at the content duration. With a duration of 3600 and a
            // watchTime of 4000, 3600 is sent. With no duration, any positive watchTime is sent as
            // 0.
            val chunkPosition = if (watchTime > duration) duration else watchTime

            param(PARAM_WATCH_TIME, chunkPosition)

            // Stream percentages params

            val chunkDuration = TimeUnit.MILLISECONDS.toSeconds(watchDuration)

            // watchDuration is converted from milliseconds to whole seconds and compared with the
            // content duration as stored. When either value is 0, no progress key is added, which
            // also keeps the division below away from a zero divisor.
            if (chunkDuration != 0L && duration != 0L) {
                // The percentage is truncated to an int. For example, 1,800,000 ms is 1800 s, and
                // with a duration of 3600 that gives 50, so only streamed_upto_50perc is set.
                val percentage = ((chunkDuration.toDouble() / duration) * 100).toInt()
                // The flags are written straight into the builder's bundle because param has no
                // boolean overload. The ranges are up to 25, 26 to 50, 51 to 75 and 76 to 90. At
                // 90 and above, finished_watching carries isFinished, so exactly 90 sets both the
                // 90 flag and finished_watching. Watching longer than the duration gives more than
                // 100, which falls in the last range.
                if (percentage <= 25) {
                    bundle.putBoolean(PARAM_STREAMED_UPTO_25PERC, true)
                }
                if (26 <= percentage && percentage < 51) {
                    bundle.putBoolean(PARAM_STREAMED_UPTO_50PERC, true)
                }
                if (51 <= percentage && percentage < 76) {
                    bundle.putBoolean(PARAM_STREAMED_UPTO_75PERC, true)
                }
                if (76 <= percentage && percentage < 91) {
                    bundle.putBoolean(PARAM_STREAMED_UPTO_90PERC, true)
                }
                if (percentage >= 90) {
                    bundle.putBoolean(PARAM_FINISHED_WATCHING, isFinished)
                }
            }

            // The language mapping here calls languageFullFOrm, a separate import from the
            // languageFullForm used by the download and share events.
            val subLanguage = prefManager.getAppLanguage()
            val localSubLanguage = subLanguage.lowercase(
                Locale.getDefault()
            )
            val languageFullForm = languageFullFOrm(localSubLanguage)
            param(PARAM_DISPLAY_LANGUAGE, languageFullForm)

            param(PARAM_SOURCE, source)
            // The country key is filled from the country argument through displayCountry and is
            // left out when that returns null.
            displayCountry(country)?.let { param(USER_PROPERTY_COUNTRY, it) }
            param(PARAM_DAY_OF_WEEK, dayOfWeek)
            param(PARAM_TIME_OF_DAY, timeOfDay)
            param(PARAM_AUDIO_LANGUAGE, audioLanguage)
            param(PARAM_SUBTITLE_LANGUAGE, subtitleLanguage)
            // Platform and platform type come from the caller here, not from the string resource
            // and isMobile as in the payment events.
            param(PARAM_PLATFORM, platform)
            param(PARAM_PLATFORM_TYPE, platformType)
            // The stored profile is reported, not the profileId argument
            this@FirebaseTracker.profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }
        }
    }

    /**
     * This single-argument overload reports to Firebase with the keyword and the stored profile
     * id. The six-argument searchEvent overload only forwards to the wrapped tracker.
     */
    override fun searchEvent(query: String) {
        analytics.logEvent(EVENT_SEARCHED) {
            param(PARAM_KEYWORD, query)
            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }
        }
    }

    /**
     * Null content logs nothing. Otherwise it sends the same content fields as the download
     * events, without a network type.
     */
    override fun shareEvent(content: BanglaContent?, medium: String) {
        if (content == null) return

        analytics.logEvent(EVENT_SHARED) {
            param(PARAM_CONTENT_ID, content.id)
            content.title?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            val type = content.category?.firstOrNull()

            type?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            content.genres?.firstOrNull()?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            content.defaultLanguage?.let { languageId ->
                param(PARAM_CONTENT_LANGUAGE, displayLanguage(languageId.toString()))
            }

            content.duration?.let {
                param(PARAM_CONTENT_DURATION, it.toLong())
            }

            content.episodeNumber?.let {
                param(PARAM_EPISODE_NUMBER, it.toString())
            }

            content.seasonNumber?.let {
                param(PARAM_SEASON_NUMBER, it.toString())
            }

            content.seasonName?.let {
                param(PARAM_SHOW_NAME, it)
            }

            val subLanguage = prefManager.getAppLanguage()
            val localSubLanguage = subLanguage.lowercase(
                Locale.getDefault()
            )
            val languageFullForm = languageFullForm(localSubLanguage)
            param(PARAM_DISPLAY_LANGUAGE, languageFullForm)

            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }

        }
    }

    /**
     * The event carries the sign-up mode and status, the error reason, email and mobile number
     * when present, and the two platform fields.
     */
    override fun signUpEvent(
        signUpMode: String,
        status: String,
        errorReason: String?,
        email: String?,
        mobileNo: String?,
        name: String?,
        city: String?,
        region: String?,
        age: String?,
        gender: String?,
        code: String?
    ) {

        analytics.logEvent(EVENT_SIGN_UP) {
            param(PARAM_SIGN_UP_MODE, signUpMode)
            param(PARAM_STATUS, status)
            errorReason?.let { param(PARAM_ERROR_REASON, it) }
            email?.let { param(PARAM_EMAIL, it) }
            mobileNo?.let { param(PARAM_MOBILE, it) }
            param(PARAM_PLATFORM, context.getString(R.string.platform))
            param(
                PARAM_PLATFORM_TYPE,
                if (context.isMobile()) "Mobile" else "Tablet"
            )
            // Writes the parameters gathered so far to Logcat at verbose level. It runs inside the
            // builder block, before logEvent sends the bundle.
            Log.v("EVENT_SIGNUP", bundle.toString())
        }
    }

    /**
     * Sends all six values as given. Null strings and dates are still written into the Bundle,
     * with the dates stored as Serializable objects.
     */
    override fun subscriptionUpdated(
        objectId: String?,
        planName: String?,
        status: String,
        startDate: Date?,
        endDate: Date?,
        type: String
    ) {

        // Track subscription updates
        val params = Bundle()
        params.putString(PARAM_STATUS, status)
        params.putSerializable(PARAM_SUBSCRIPTION_START_DATE, startDate)
        params.putSerializable(PARAM_SUBSCRIPTION_END_DATE, endDate)
        params.putString(PARAM_SUBSCRIPTION_TYPE, type)
        params.putString(PARAM_PLAN_NAME, planName)
        params.putString(PARAM_OBJECT_ID, objectId)
        analytics.logEvent(EVENT_SUBSCRIPTION_UPDATED, params)
    }

    /**
     * A null activity logs nothing. Otherwise it logs Firebase's standard screen_view event with
     * only a screen_name parameter.
     */
    override fun trackScreen(activity: AppCompatActivity?, screenName: String) {
        activity ?: return

        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(PARAM_SCREEN_NAME, screenName)
        }


    }

    /**
     * Ad fields are sent as event parameters under the ad user property names, each only when
     * non-null. The profile and subscriber ids come from two blocking database reads, not from the
     * subscriberID argument.
     */
    override fun adsImpression(

        adId: String?,
        adType: String?,
        adLocation: String?,
        deeplink: String?,
        subscriberID: String?,
        adTitle: String?
    ) {
        val params = Bundle()
        if (adId != null) params.putString(USER_PROPERTY_AD_ID, adId)
        if (adType != null) params.putString(USER_PROPERTY_AD_TYPE, adType)
        if (adLocation != null) params.putString(USER_PROPERTY_AD_LOCATION, adLocation)
        if (adTitle != null) params.putString(USER_PROPERTY_AD_TITLE, adTitle)
        deeplink?.let { params.putString(USER_PROPERTY_AD_DEEPLINK, it) }
        profileId?.let { params.putString(USER_PROPERTY_PROFILE_ID, it) }
        subscriberId?.let { params.putString(USER_PROPERTY_SUBSCRIBER_ID, it) }
        params.putString(PARAM_PLATFORM, context.getString(R.string.platform))
        params.putString(
            PARAM_PLATFORM_TYPE,
            if (context.isMobile()) "Mobile" else "Tablet"
        )
        analytics.logEvent(EVENT_AD_IMPRESSION, params)
    }

    /**
     * Same as the activity overload: a null fragment logs nothing, and otherwise screen_view is
     * logged with only screen_name.
     */
    override fun trackScreen(fragment: Fragment?, screenName: String) {
        fragment ?: return

        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(PARAM_SCREEN_NAME, screenName)
        }
    }

    /**
     * Logs the logout event with no parameters.
     */
    override fun logout() {
        analytics.logEvent(EVENT_LOGOUT, null)
    }

    /**
     * Logs switch_profile with no parameters.
     */
    override fun switchProfile(profileId: String?) {
        analytics.logEvent(EVENT_SWITCH_PROFILE, null)
    }

    /**
     * Logs delete_profile with an empty Bundle.
     */
    override fun deleteProfile(profileId: String?) {
        val params = Bundle()
        analytics.logEvent(EVENT_DELETE_PROFILE, params)
    }

    /**
     * Logs page_view with an empty Bundle.
     */
    override fun pageView(screenName: String, actualScreenName: String?) {
        val params = Bundle()
        analytics.logEvent(EVENT_PAGE_VIEW, params)
    }

    /**
     * Sends the action name, content id, title and genre, each only when non-null. The category is
     * sent under the content_type key. The stored profile id is read from the database and added
     * when present.
     */
    override fun action(
        actionName: String?,
        contentID: String?,
        contentTitle: String?,
        contentType: String?,
        contentCategory: String?,
        genre: String?,
        medium: String?,
        rating: String?,
        packageID: String?,
        mode: String?,
        quality: String?
    ) {
        analytics.logEvent(EVENT_ACTION) {

            actionName?.let {
                param(PARAM_ACTION_NAME, it)
            }
            contentID?.let {
                param(PARAM_CONTENT_ID, it)
            }
            contentTitle?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            contentCategory?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            genre?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }
        }
    }

    /**
     * Null content logs nothing. Otherwise it sends the same content fields as shareEvent, plus
     * the rating under the literal key rating, which has no companion constant.
     */
    override fun rated(content: BanglaContent?, rating: String) {
        if (content == null) return

        analytics.logEvent(EVENT_RATED) {

            param(PARAM_CONTENT_ID, content.id)
            content.title?.let {
                param(PARAM_CONTENT_TITLE, it)
            }

            val type = content.category?.firstOrNull()

            type?.let {
                param(PARAM_CONTENT_TYPE, it)
            }

            content.genres?.firstOrNull()?.let {
                param(PARAM_CONTENT_GENRE, it)
            }

            content.defaultLanguage?.let { languageId ->
                param(PARAM_CONTENT_LANGUAGE, displayLanguage(languageId.toString()))
            }

            content.duration?.let {
                param(PARAM_CONTENT_DURATION, it.toLong())
            }

            content.episodeNumber?.let {
                param(PARAM_EPISODE_NUMBER, it.toString())
            }

            content.seasonNumber?.let {
                param(PARAM_SEASON_NUMBER, it.toString())
            }

            content.seasonName?.let {
                param(PARAM_SHOW_NAME, it)
            }

            param("rating", rating)

            profileId?.let { param(USER_PROPERTY_PROFILE_ID, it) }

        }
    }


    /**
     * The caller chooses the event name, so it must itself follow Firebase's event naming rules. A
     * non-null error adds its full stack trace under the key Exception; with no error the event is
     * logged without parameters.
     */
    override fun drmSession(eventName: String, error: Exception?) {
        analytics.logEvent(eventName) {
            error?.let { param("Exception", it.stackTraceToString()) }
        }
    }
}
