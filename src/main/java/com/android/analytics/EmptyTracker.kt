package com.android.analytics

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.api.model.BanglaContent
import com.api.model.Plan
import com.api.model.subscriber.Subscriber
import java.util.Date

/**
 * Tracker that reports nothing. FirebaseTracker hands the events it does not send itself to one.
 */
class EmptyTracker : Tracker {
    override fun apiTokenEvent(status: String?, errorMessage: String?, errorCode: String?) {
    }

    override fun appActionEvents(status: String?, rating: String?) {
    }

    override fun appSettingsEvent(
        wifiSetting: Boolean?,
        themeSetting: String?,
        languageSetting: String?,
        qualitySetting: String?
    ) {
    }

    override fun appStop(time: Long) {
    }

    override fun browsingContentEvent(fromScreen: String?, toScreen: String?) {
    }

    override fun changePasswordEvent(
        status: String?,
        email: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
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
    }

    override fun playStartedEvent(content: BanglaContent?, playbackType: String, startPosition: Long) {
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
    }

    override fun resetPasswordEvent(
        status: String?,
        email: String?,
        mobile: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
    }

    override fun searchEvent(
        fromScreen: String?,
        searchType: String?,
        searchSource: String?,
        keyword: String?,
        searchCount: String?,
        nextAction: String?
    ) {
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

    override fun onUserLogin(subscriber: Subscriber?, registrationDate: Date?) {
    }

    override fun pushProfile(subscriber: Subscriber?, acquisitionType: String?, plan: Plan?) {
    }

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
    }

    override fun downloadCompleted(content: BanglaContent?) {
    }

    override fun downloadInitiated(content: BanglaContent?) {
    }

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
    }

    override fun paymentStarted(
        freeTrial: Boolean,
        paymentMode: String,
        plan: Plan?,
        paymentId: String?,
        objectId: String?,
        objectName: String?,
        source: String?
    ) {
    }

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
    }

    override fun searchEvent(query: String) {
    }

    override fun shareEvent(content: BanglaContent?, medium: String) {
    }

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
    }

    override fun subscriptionUpdated(
        objectId: String?,
        planName: String?,
        status: String,
        startDate: Date?,
        endDate: Date?,
        type: String
    ) {
    }

    override fun trackScreen(activity: AppCompatActivity?, screenName: String) {
    }

    override fun adsImpression(
        adId: String?,
        adType: String?,
        adLocation: String?,
        deeplink: String?,
        subscriberID: String?,
        adTitle: String?
    ) {
    }

    override fun trackScreen(fragment: Fragment?, screenName: String) {
    }

    override fun logout() {
    }

    override fun switchProfile(profileId: String?) {
    }

    override fun deleteProfile(profileId: String?) {
    }

    override fun pageView(screenName: String, actualScreenName: String?) {
    }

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
    }

    override fun rated(content: BanglaContent?, rating: String) {
    }

    override fun drmSession(eventName: String, error: Exception?) {
    }
}
