package com.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.api.PrefManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.apiutils.format
import com.api.apiutils.getAge
import com.api.database.AppDatabase
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class SubscriberViewModel(
    internal val prefManager: PrefManager,
    internal val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    internal val appDatabase: AppDatabase,
) : ViewModel() {

    /**
     * Blocks the calling thread until the profile has loaded on the IO dispatcher.
     */
    fun fetchCurrentProfile(): Profile? = runBlocking {
        withContext(Dispatchers.IO) {
            loadCurrentProfile()
        }
    }

    fun getFaqUrl(): String {
        // Any language other than "ENG" gets the FAQNep link; a missing config gives "".
        return if (prefManager.getAppLanguage() == "ENG") {
            prefManager.getBaseAppConfig()?.configuration?.webLinks?.FAQ ?: ""
        } else {
            prefManager.getBaseAppConfig()?.configuration?.webLinks?.FAQNep ?: ""
        }
    }

    /**
     * @return URL for terms of use from the app configuration.
     */
    fun getTermsOfUse(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.termsOfUs(prefManager) ?: ""
    }

    /**
     * @return URL for privacy policy from the app configuration.
     */
    fun getPrivacyPolicy(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.privacyPolic(prefManager) ?: ""
    }

    /**
     * @return Facebook URL from the app configuration.
     */
    fun getFacebookUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.facebook ?: ""
    }

    /**
     * @return Instagram URL from the app configuration.
     */
    fun getInstagramUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.instagram ?: ""
    }

    /**
     * @return TikTok URL from the app configuration.
     */
    fun getTikTokUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.tiktok ?: ""
    }

    /**
     * @return X (Twitter) URL from the app configuration.
     */
    fun getXUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.twitter ?: ""
    }

    /**
     * @return LinkedIn URL from the app configuration.
     */
    fun getLinkedInUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.linkedin ?: ""
    }

    /**
     * @return YouTube URL from the app configuration.
     */
    fun getYoutubeUrl(): String {
        return prefManager.getBaseAppConfig()?.configuration?.webLinks?.youtube ?: ""
    }

    fun createProfile(
        name: String, dob: Calendar?, gender: String, picture: File?, pin: String?,
        success: (Success) -> Unit, apiError: (ApiError) -> Unit,
    ) {
        val createParams = mutableMapOf<String, String>()
        createParams["profilename"] = name
        // Kids mode is set on every create, even without a birth date: "NO" once the age from dob
        // reaches the threshold from prefManager, otherwise "YES".
        if (dob.getAge() >= prefManager.getAge()) {
            createParams["kidsmode"] = "NO"
        } else {
            createParams["kidsmode"] = "YES"
        }
        // An unrecognised gender gives null, so no gender key is sent.
        val gender = gender.getGender()
        if (gender != null) {
            createParams["gender"] = gender
        }
        if (dob != null) {
            createParams["dob"] = dob.time.format("yyyy-MM-dd")
        }
        // A PIN is sent only when it is exactly four characters long; any other length leaves the
        // key out instead of failing the request.
        if (pin != null && pin.isNotEmpty() && pin.length == 4) {
            createParams["profilepin"] = pin
        }

        viewModelScope.launch {
            createProfileRequest(picture, this@SubscriberViewModel, createParams, success, apiError)
        }
    }

    fun updateProfile(
        profileId: String?, name: String?, dob: Calendar?, gender: String, picture: File?,
        pin: String?, pictureDeleted: Boolean? = false, onSuccess: () -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        val updateParams = UpdateSubscriber()
        updateParams.subscriberName = name
        updateParams.kidsMode = if (dob.getAge() >= prefManager.getAge()) "NO"
        else "YES"
        // This may be null, and the local merge then keeps the stored gender.
        updateParams.gender = gender.getGender()
        if (dob != null) {
            updateParams.dob = dob.time.format("yyyy-MM-dd")
        }
        if (pin != null && pin.isNotEmpty() && pin.length == 4) {
            updateParams.profilePin = pin
        }
        viewModelScope.launch {
            updateProfileRequest(
                profileId, updateParams,
                picture, this@SubscriberViewModel, apiError, pictureDeleted, onSuccess
            )
        }
    }

    /**
     * Only non-null fields overwrite the stored subscriber, so a null in the update keeps the
     * current value; the merged record is then written to the database.
     */
    internal fun updateSubscriberProfile(subscriber: Subscriber, profile: UpdateSubscriber) {
        profile.profileId?.let { subscriber.profileId = it }
        profile.subscriberName?.let { subscriber.profileName = it }
        profile.kidsMode?.let { subscriber.kidsMode = it }
        profile.gender?.let { subscriber.gender = it }
        profile.dob?.let { subscriber.dob = it.format("yyyy-MM-dd") }
        profile.profilePin?.let { subscriber.profilePin = it }
        appDatabase.updateSubscriber(subscriber)
    }

    /**
     * Matching is case-sensitive, so only lowercase "male", "female" and "other" map; "Male" or an
     * empty string gives null.
     */
    fun String.getGender(): String? {
        return when (this) {
            "male" -> "MALE"
            "female" -> "FEMALE"
            "other" -> "OTHER"
            else -> null
        }
    }


    private val _profilesFlow = MutableStateFlow<List<Profile>>(emptyList())
    /**
     * With consumeProfiles false, the fetched list is not pushed to the flow; listing errors are
     * ignored.
     */
    fun fetchProfiles(consumeProfiles: Boolean = true) {
        viewModelScope.launch {
            subscriberRepositoryImpl.getListProfiles({
                handleProfiles(consumeProfiles, it)
            }, {})
        }
    }

    private fun handleProfiles(consumeProfiles: Boolean, it: ProfileList) {
        // Detail loading runs on IO in its own scope, and the flow below is set without waiting
        // for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            loadProfileDetails(this@SubscriberViewModel, it)
        }
        if (consumeProfiles) {
            _profilesFlow.value = it.data
        }
    }

    // Delete subscriber profile
    fun deleteProfile(profileId: String, success: () -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.deleteProfile(profileId, {
                // The re-fetch is launched, not awaited, so success runs before the refreshed list
                // arrives.
                fetchProfiles(false)
                success()
            }, apiError)
        }
    }

    // Update setting preference
    fun updateDownloadOverWifi(enabled: Boolean) {
        prefManager.setDownloadOverWifi(enabled)
        setDownloadOverWifi(enabled)
    }

    fun updateDownloadQuality(quality: String) {
        prefManager.setDownloadQuality(quality)
        setDownloadQuality(quality)
    }
}
