package com.android.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.R
import com.android.chromecast.CastManager
import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.AppColors
import com.api.model.Faq
import com.api.model.LookUpType
import com.api.model.Plan
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.subscriber.Device
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import com.google.android.recaptcha.RecaptchaClient
import com.melvebex.vlive.android.firebase.FirebaseContract
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriberViewModel @Inject constructor(
    private val prefManager: PrefManager,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    @ApplicationContext private val context: Context,
    private val application: Application,
    private val appDatabase: AppDatabase,
    private val userAvailabilityCheck: UserAvailabilityCheck,
    private val paymentRepositoryImpl: PaymentRepositoryImpl,
    private val firebaseContract: FirebaseContract,
    private val castManager: CastManager,
) : ViewModel() {

    private var isRecaptchaInitialized = false
    private lateinit var recaptchaClient: RecaptchaClient

    // Settings State
    var downloadOverWifi: Boolean by mutableStateOf(prefManager.downloadOverWifi)
        private set

    var downloadQuality: String by mutableStateOf(prefManager.downloadQuality)
        private set

    /**
     * Null until a list is set, so "not loaded" stays distinct from an empty list.
     */
    private val _faqList = MutableStateFlow<List<Faq>?>(null)
    val faqList: StateFlow<List<Faq>?> = _faqList

    private val _deviceList = MutableStateFlow<List<Device>?>(null)
    val deviceList: StateFlow<List<Device>?> = _deviceList

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    val subscriberFlow: LiveData<Subscriber> = appDatabase.subscriberLiveData
    private val _profilesFlow = MutableStateFlow<List<Profile>>(mutableListOf())
    val profilesFlow: StateFlow<List<Profile>> = _profilesFlow

    var isCaptchaVerified: Boolean by mutableStateOf(false)
        private set

    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages: StateFlow<Boolean> = _hasMorePages.asStateFlow()

    private val _maxDeviceLimit = MutableStateFlow(0)
    val maxDeviceLimit: StateFlow<Int> = _maxDeviceLimit.asStateFlow()

    private var mDeviceList: MutableList<Device> = ArrayList()

    val contactUs: String?
        get() = prefManager.baseAppConfig?.configuration?.contactus
    /**
     * Falls back to the default colors when none are stored in prefs.
     */
    val appColors: AppColors
        get() = prefManager.appColors ?: AppColors().defaultColors

    /**
     * Null when there are no subscribed plans or the list is empty. Only the first plan is
     * returned.
     */
    val subscribedPlans: Plan?
        get() = userAvailabilityCheck.subscribedPlan?.firstOrNull()

    val allSubscribedPlans: List<Plan>?
        get() = userAvailabilityCheck.subscribedPlan

    /**
     * Not cached here. Every read and write goes straight to prefManager.
     */
    var isSpotlight: Boolean
        get() = prefManager.isSpotlight
        set(value) {
            prefManager.isSpotlight = value
        }

    fun verifyUser(
        email: String?,
        mobileNo: String?,
        lookUpType: LookUpType,
        success: suspend (VerifyUser) -> Unit,
        apiError: suspend (ApiError) -> Unit,
    ) {
        viewModelScope.launch {
            // The repository is called only when validateInputs returns true.
            if (validateInputs(email, mobileNo, lookUpType, apiError)) {
                subscriberRepositoryImpl.verifyUser(email, mobileNo, lookUpType, success, apiError)
            }
        }
    }

    fun switchProfile(
        profile: Profile?,
        pinNumber: String?,
        success: (Subscriber) -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        // A PIN-protected profile cannot be switched to without a PIN
        if (pinNumber.isNullOrEmpty() && profile?.profilePin == "ENABLED") {
            // Reported at once on the caller's thread with code 0, and no request is made.
            apiError(
                ApiError.error(
                    0,
                    context.getString(R.string.please_enter_pin),
                ),
            )
            return
        }

        switchProfileDirectly(profile, pinNumber, success, apiError)
    }

    /**
     * Does no PIN check of its own. switchProfile is the entry point that enforces the PIN rule.
     */
    fun switchProfileDirectly(
        profile: Profile?,
        pinNumber: String?,
        success: (Subscriber) -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        viewModelScope.launch {
            // On success the subscriber is reloaded in a standalone IO scope, outside
            // viewModelScope, so the reload still runs after this ViewModel is cleared. success
            // runs on Main only if getSubscriber() returns non-null. Otherwise neither callback
            // fires.
            subscriberRepositoryImpl.switchProfile(profile, pinNumber, { _: Success ->
                CoroutineScope(Dispatchers.IO).launch {
                    getSubscriber()?.let { subscriber ->
                        withContext(Dispatchers.Main) {
                            success.invoke(subscriber)
                        }
                    }
                }
            }, apiError)
        }
    }

    fun saveSubscriber(profile: Profile?, success: () -> Unit) {
        // Runs in its own IO scope, so the write finishes even if the screen goes away. When no
        // subscriber is stored, nothing is updated and success is never called.
        CoroutineScope(Dispatchers.IO).launch {
            appDatabase.getSubscriber()?.let {
                it.isLoggedIn = true
                it.profileId = profile?.profileId
                it.profileName = profile?.profileName
                it.picture = profile?.picture
                it.kidsMode = profile?.kidsMode
                it.gender = profile?.gender
                it.dob = profile?.dob
                it.age = profile?.age.toString()
                it.created = profile?.created
                // The row is written first and the caller is notified on Main afterwards, so
                // success always sees the updated row.
                appDatabase.updateSubscriber(it)
                withContext(Dispatchers.Main) {
                    success.invoke()
                }
            }
        }
    }
}
