/*
 * Declares every analytics event as an interface method with an empty body, so an implementation
 * overrides only the events it reports and every other call does nothing. Callers go through
 * AnalyticsProvider's tracker, so adding an event means adding a default-bodied method here and
 * overriding it in the reporting class. Most parameters are nullable Strings, including counts,
 * durations and percentages, so callers format numbers themselves. Several events come in
 * overloaded forms that differ only in their parameter lists.
 */
package com.android.analytics

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.api.model.BanglaContent
import com.api.model.Plan
import com.api.model.subscriber.Subscriber
import java.util.Date

/**
 * Analytics events the app reports. FirebaseTracker sends them to Firebase Analytics; by default an
 * event is dropped, as EmptyTracker does. Trailing details that callers may leave out default to null.
 */
interface Tracker {
    /**
     * Every method here has an empty body, so a class implementing Tracker compiles without
     * overriding anything, and a missing override drops that event silently.
     */
    fun apiTokenEvent(status: String?, errorMessage: String?, errorCode: String?) {}

    fun appActionEvents(status: String?, rating: String?) {}

    fun appSettingsEvent(
        wifiSetting: Boolean?,
        themeSetting: String?,
        languageSetting: String?,
        qualitySetting: String?
    ) {}

    /**
     * This is the only event that takes a bare Long without naming its unit.
     */
    fun appStop(time: Long) {}

    fun browsingContentEvent(fromScreen: String?, toScreen: String?) {}

    fun changePasswordEvent(
        status: String?,
        email: String?,
        errorMessage: String?,
        errorCode: String?
    ) {}

    /**
     * The recommendation and impression fields are plain Strings, so any list is joined by the
     * caller.
     */
    fun contentDetailsEvent(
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
    ) {}

    /**
     * Positions, durations and percentageWatched are Strings, so the caller chooses their format,
     * for example "50" rather than 50.
     */
    fun contentViewEvents(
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
    ) {}

    /**
     * profileId is non-null, unlike the nullable ids of switchProfile and deleteProfile.
     */
    fun createProfile(
        profileId: String,
        isKid: Boolean,
        hasPin: Boolean,
        age: String?,
        gender: String?,
        picture: String?
    ) {}

    fun enableDeviceEvent(
        deviceid: String?,
        enable: Boolean?,
        status: String?,
        deviceType: String?,
        deviceOS: String?
    ) {}

    fun paymentEvents(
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
    ) {}

    /**
     * This is one of the content-based events: it takes the whole BanglaContent and leaves the
     * implementation to pick fields from it, where contentViewEvents takes each field as a String.
     */
    fun playStartedEvent(content: BanglaContent?, playbackType: String, startPosition: Long) {}

    fun playerPerformanceEvents(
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
    ) {}

    fun resetPasswordEvent(
        status: String?,
        email: String?,
        mobile: String?,
        errorMessage: String?,
        errorCode: String?
    ) {}

    /**
     * This overload takes six described fields. The one-argument searchEvent(query) further down
     * is a separate method, and an implementation must override each overload it wants to report.
     */
    fun searchEvent(
        fromScreen: String?,
        searchType: String?,
        searchSource: String?,
        keyword: String?,
        searchCount: String?,
        nextAction: String?
    ) {}

    fun shareApp(medium: String) {}

    fun trailerViewEvents(
        status: String?,
        contentID: String?,
        contentTitle: String?,
        genre: String?,
        contentCategory: String?,
        quality: String?,
        percentageWatched: String?,
        errorMessage: String?,
        errorCode: String?
    ) {}

    fun userLoginStatus(
        loginMode: String?,
        status: String?,
        errorReason: String?,
        errorCode: String?,
        email: String?,
        mobileNumber: String?
    ) {}

    /**
     * Defaults declared on an interface method are inherited by overrides, which may not redeclare
     * them. Callers of onUserLogin(subscriber) therefore always get a null registrationDate.
     */
    fun onUserLogin(subscriber: Subscriber?, registrationDate: Date? = null) {}

    fun pushProfile(subscriber: Subscriber?, acquisitionType: String?, plan: Plan?) {}

    /**
     * amount is Int? and discountAmount is Double? here.
     */
    fun paymentCompleted(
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
    ) {}

    fun downloadCompleted(content: BanglaContent?) {}

    fun downloadInitiated(content: BanglaContent?) {}

    /**
     * Every payment figure here is non-null, and discountAmount is an Int. A value from
     * paymentCompleted's Double? discountAmount must be converted before it is passed here.
     */
    fun paymentFailed(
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
    ) {}

    /**
     * objectId has a default but objectName after it does not. Leaving out objectId therefore
     * requires naming objectName and every argument that follows.
     */
    fun paymentStarted(
        freeTrial: Boolean,
        paymentMode: String,
        plan: Plan?,
        paymentId: String?,
        objectId: String? = null,
        objectName: String?,
        source: String? = null
    ) {}

    fun playWatchedEvent(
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
    ) {}

    fun searchEvent(query: String) {}

    fun shareEvent(content: BanglaContent?, medium: String) {}

    /**
     * errorReason has a default while email and mobileNo after it do not, so a call that skips
     * errorReason must pass those two by name.
     */
    fun signUpEvent(
        signUpMode: String,
        status: String,
        errorReason: String? = null,
        email: String?,
        mobileNo: String?,
        name: String? = null,
        city: String? = null,
        region: String? = null,
        age: String? = null,
        gender: String? = null,
        code: String? = null
    ) {}

    fun subscriptionUpdated(
        objectId: String?,
        planName: String?,
        status: String,
        startDate: Date?,
        endDate: Date?,
        type: String
    ) {}

    /**
     * trackScreen is overloaded for AppCompatActivity? and Fragment?, so a bare null as the first
     * argument is ambiguous in Kotlin and has to be typed.
     */
    fun trackScreen(activity: AppCompatActivity?, screenName: String) {}

    fun adsImpression(
        adId: String?,
        adType: String?,
        adLocation: String?,
        deeplink: String?,
        subscriberID: String?,
        adTitle: String?
    ) {}

    fun trackScreen(fragment: Fragment?, screenName: String) {}

    fun logout() {}

    fun switchProfile(profileId: String?) {}

    fun deleteProfile(profileId: String?) {}

    fun pageView(screenName: String, actualScreenName: String?) {}

    /**
     * Only the first six parameters are required. The trailing five default to null and are
     * usually passed by name.
     */
    fun action(
        actionName: String?,
        contentID: String?,
        contentTitle: String?,
        contentType: String?,
        contentCategory: String?,
        genre: String?,
        medium: String? = null,
        rating: String? = null,
        packageID: String? = null,
        mode: String? = null,
        quality: String? = null
    ) {}

    fun rated(content: BanglaContent?, rating: String) {}

    /**
     * error is null when the event reports a DRM session without a failure.
     */
    fun drmSession(eventName: String, error: Exception?) {}
}
