/*
 * Holds the state and actions behind the account, profile, device, parental-control and settings
 * screens, plus lookups in the app configuration. Most actions launch a coroutine and forward to
 * SubscriberRepositoryImpl or PaymentRepositoryImpl, and results come back through the caller's
 * success and error callbacks. Some results are also kept in StateFlows: the FAQ list, the paged
 * device list, profiles, loading and error. The stored subscriber and profile are read from
 * AppDatabase on the IO dispatcher. Several getters wrap those reads in runBlocking and so block
 * the calling thread. initializeRecaptcha has to finish fetching a client before
 * fetchRecaptchaToken can hand out tokens.
 */
package com.android.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.R
import com.android.analytics.AnalyticsProvider
import com.android.chromecast.CastManager
import com.android.utils.getLayoutDetails
import com.android.utils.validate
import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.apiutils.format
import com.api.apiutils.getAge
import com.api.apiutils.isValidEmail
import com.api.apiutils.isValidPhoneNumber
import com.api.apiutils.profileType
import com.api.apiutils.toast
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.AppColors
import com.api.model.DhLoginType
import com.api.model.DhUserType
import com.api.model.Faq
import com.api.model.LookUpType
import com.api.model.Plan
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.baseConfig.Configuration
import com.api.model.config.MenuDetails
import com.api.model.createListPlanParams
import com.api.model.parentalcontrol.ParentalControlResponse
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.subscriber.Device
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.melvebex.vlive.android.firebase.FirebaseContract
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Calendar
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Hilt injects every constructor dependency. The ViewModel keeps no copy of the subscriber: each
 * read goes back to AppDatabase, PrefManager or UserAvailabilityCheck.
 */
@HiltViewModel
class SubscriberViewModel @Inject internal constructor(
    val prefManager: PrefManager,
    internal val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    @ApplicationContext internal val context: Context,
    private val application: Application,
    internal val appDatabase: AppDatabase,
    internal val userAvailabilityCheck: UserAvailabilityCheck,
    private val paymentRepositoryImpl: PaymentRepositoryImpl,
    internal val firebaseContract: FirebaseContract,
    val castManager: CastManager,
) : ViewModel() {


    // Settings State
    var downloadOverWifi: Boolean by mutableStateOf(prefManager.downloadOverWifi)
        private set

    /**
     * Both settings are read from prefManager once, when the ViewModel is built. A null stored
     * quality becomes an empty string. Afterwards they change only through updateDownloadOverWifi
     * and updateDownloadQuality, which write the preference first and then this state.
     */
    var downloadQuality: String by mutableStateOf(prefManager.downloadQuality.orEmpty())
        private set

    /**
     * null means the FAQs have not loaded yet. A failed first fetch turns it into an empty list,
     * so the UI can leave its not-loaded state.
     */
    private val _faqList = MutableStateFlow<List<Faq>?>(null)
    val faqList: StateFlow<List<Faq>?> = _faqList

    /**
     * Stays null until a page with at least one device arrives. After that it holds a read-only
     * copy of mDeviceList.
     */
    private val _deviceList = MutableStateFlow<List<Device>?>(null)
    val deviceList: StateFlow<List<Device>?> = _deviceList

    /**
     * fetchFaqList uses this as a guard, so a call made while a fetch is running returns without
     * doing anything.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    /**
     * Holds the message of the last failed FAQ fetch. It is cleared at the start of each fetch and
     * can itself be null if the exception had no message.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Exposes the database's subscriber LiveData as it is, with no mapping.
     */
    val subscriberFlow: LiveData<Subscriber?> = appDatabase.subscriberLiveData
    /**
     * Filled only by handleProfiles, and only when it is called with consumeProfiles set to true.
     */
    private val _profilesFlow = MutableStateFlow<List<Profile>>(mutableListOf())
    val profilesFlow: StateFlow<List<Profile>> = _profilesFlow

    /**
     * Starts false, and resetCaptcha returns it to false. Only code in this module can set it.
     */
    var isCaptchaVerified: Boolean by mutableStateOf(false)
        internal set

    /**
     * Starts true. fetchDeviceList sets it to false when a page comes back empty or the request
     * fails.
     */
    private val _hasMorePages = MutableStateFlow(true)
    val hasMorePages: StateFlow<Boolean> = _hasMorePages.asStateFlow()

    /**
     * Becomes 0 when the device response has no limit.
     */
    private val _maxDeviceLimit = MutableStateFlow(0)
    val maxDeviceLimit: StateFlow<Int> = _maxDeviceLimit.asStateFlow()

    /**
     * Collects devices across pages. It is replaced on page 1 and appended to on later pages, and
     * is published only as a copy.
     */
    private var mDeviceList: MutableList<Device> = ArrayList()

    /**
     * Returns null when the base config, its configuration or the contact field is missing.
     */
    val contactUs: String?
        get() = prefManager.baseAppConfig?.configuration?.contactus
    /**
     * Falls back to the default palette when no colors are stored.
     */
    val appColors: AppColors
        get() = prefManager.appColors ?: AppColors().getDefaultColors()

    /**
     * Returns the first subscribed plan. It is null when the list is null or empty.
     */
    val subscribedPlans: Plan?
        get() = userAvailabilityCheck.subscribedPlan?.firstOrNull()

    val allSubscribedPlans: List<Plan>?
        get() = userAvailabilityCheck.subscribedPlan

    /**
     * Reads and writes go straight to prefManager; nothing is cached here.
     */
    var isSpotlight: Boolean
        get() = prefManager.isSpotlight
        set(value) {
            prefManager.isSpotlight = value
        }

    /**
     * Validation runs inside the coroutine before the request. If validateInputs rejects the
     * input, apiError is called and no request is sent.
     */
    fun verifyUser(
        email: String?,
        mobileNo: String?,
        lookUpType: LookUpType,
        success: suspend (VerifyUser) -> Unit,
        apiError: suspend (ApiError) -> Unit,
    ) {
        viewModelScope.launch {
            if (validateInputs(email, mobileNo, lookUpType, apiError)) {
                subscriberRepositoryImpl.verifyUser(email, mobileNo, lookUpType, success, apiError)
            }
        }
    }

    /**
     * Example: a profile with profilePin "ENABLED" and pinNumber "" gets apiError with code 0 and
     * the please_enter_pin text, and no request is made. Any other profile, or a non-empty PIN,
     * goes on to switchProfileDirectly.
     */
    fun switchProfile(
        profile: Profile?,
        pinNumber: String?,
        success: (Subscriber) -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        // A PIN-protected profile cannot be switched to without a PIN
        if (pinNumber.isNullOrEmpty() && profile?.profilePin == "ENABLED") {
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
     * Does not check for a missing PIN. The PIN is passed to the repository as given, null
     * included.
     */
    fun switchProfileDirectly(
        profile: Profile?,
        pinNumber: String?,
        success: (Subscriber) -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        viewModelScope.launch {
            // On success the new profile and session are stored in a standalone IO scope, outside
            // viewModelScope, so the write still runs after this ViewModel is cleared. success
            // runs on Main only if a subscriber is stored. Otherwise neither callback fires.
            subscriberRepositoryImpl.switchProfile(profile, pinNumber, { response: Success ->
                CoroutineScope(Dispatchers.IO).launch {
                    switchProfileDirectlyLogin(profile, response) { runSwitchProfile(success, it) }
                }
            }, apiError)
        }
    }

    /**
     * Copies the chosen profile's fields onto the stored subscriber and marks it logged in. If no
     * subscriber is stored, nothing is written and success is never called. The coroutine runs in
     * its own IO scope, so the write is not cancelled when the ViewModel is cleared. success runs
     * on Main after the update.
     */
    fun saveSubscriber(profile: Profile?, success: () -> Unit) {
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
                appDatabase.updateSubscriber(it)
                withContext(Dispatchers.Main) {
                    success.invoke()
                }
            }
        }
    }
    /**
     * Used only by loginUser, after the repository reports a successful login.
     */
    private fun loginUserSuccess(
        success: (ProfileList, Subscriber) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fetches and stores the subscriber and its profiles; success is delivered on Main.
            loginUserSubscriber(success, apiError)
        }
    }

    /**
     * User Login
     */
    fun loginUser(
        email: String?,
        mobileNo: String?,
        password: String?,
        googleToken: String?,
        facebookToken: String?,
        lookUpType: LookUpType,
        success: (ProfileList, Subscriber) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        // On success the repository callback starts one more viewModelScope coroutine, and
        // loginUserSuccess then starts its own IO coroutine. So the caller's success runs later,
        // after the stored subscriber has been fetched, not inside the login callback. Errors are
        // passed through unchanged.
        viewModelScope.launch {
            subscriberRepositoryImpl.login(
                email = email,
                password = password,
                mobileNo = mobileNo,
                facebookToken = facebookToken,
                googleToken = googleToken,
                lookUpType = lookUpType,
                success = {
                    //Success
                    viewModelScope.launch {
                        loginUserSuccess(success, apiError)
                    }
                },
                apiError = {
                    //Error
                    apiError(it)
                }
            )
        }
    }

    /**
     * Runs LoginUserFetcher with the login response, so the caller's success gets that response
     * along with the fetched data.
     */
    private fun dhLoginUserSuccess(
        success: (Success, ProfileList?, Subscriber?) -> Unit,
        response: Success,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The subscriber is fetched and stored, then its profiles; success runs on Main.
            LoginUserFetcher(this@SubscriberViewModel, success, response, apiError)()
        }
    }

    /**
     * DH Login
     */
    fun dhLoginUser(
        event: String? = null,
        dhusertype: DhUserType? = null,
        dhlogintype: DhLoginType? = null,
        customerid: String? = null,
        email: String? = null,
        mobileNo: String? = null,
        password: String? = null,
        otp: String? = null,
        userName: String? = null,
        googleToken: String? = null,
        facebookToken: String? = null,
        captcha: String? = null,
        enforceotp: Boolean? = null,
        lookUpType: LookUpType,
        success: (Success, ProfileList?, Subscriber?) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        // Every argument is forwarded by name. The event argument is not sent. It only decides, in
        // the success branch, whether the subscriber and profiles are fetched.
        viewModelScope.launch {
            subscriberRepositoryImpl.dhlogin(
                dhusertype = dhusertype,
                dhlogintype = dhlogintype,
                customerid = customerid,
                email = email,
                password = password,
                mobileNo = mobileNo,
                otp = otp,
                subscribername = userName,
                googleToken = googleToken,
                facebookToken = facebookToken,
                captcha = captcha,
                enforceotp = enforceotp,
                lookUpType = lookUpType,
                success = {
                    //Success
                    if (!event.isNullOrEmpty()) {
                        // A non-empty event fetches and stores the subscriber and its profiles
                        // before the callback; otherwise the callback gets nulls and the database
                        // is not read.
                        viewModelScope.launch {
                            dhLoginUserSuccess(success, it, apiError)
                        }
                    } else {
                        // Only an explicit false counts as a new user; null does not send the
                        // sign-up event. The email is tracked only for EMAIL lookups and the
                        // number only for MOBILE lookups. Any exception from tracking is caught,
                        // so analytics never stops success from running.
                        if (it.isuserexists == false) {
                            //Track
                            try {
                                AnalyticsProvider.getInstance()?.tracker?.signUpEvent(
                                    signUpMode = lookUpType.name,
                                    status = "Success",
                                    email = if (lookUpType == LookUpType.EMAIL) email else null,
                                    mobileNo = if (lookUpType == LookUpType.MOBILE) mobileNo else null
                                )
                            } catch (e: Exception) {
                            }
                        }
                        success(it, null, null)
                    }
                },
                apiError = {
                    //Error
                    apiError(it)
                }
            )
        }
    }

    /**
     * Returns true when the field for the lookup type is null, and for any lookup type other than
     * EMAIL or MOBILE. Example: EMAIL with "abc" calls apiError with code 0 and the valid-email
     * text, then returns false. apiError is suspend, so the error is delivered before this
     * returns.
     */
    suspend fun validateInputs(
        email: String?,
        mobileNo: String?,
        lookUpType: LookUpType,
        apiError: suspend (ApiError) -> Unit
    ): Boolean {
        if (lookUpType == LookUpType.EMAIL) {
            email?.let {
                if (!it.isValidEmail()) {
                    apiError(
                        ApiError(
                            code = 0,
                            reason = context.getString(R.string.please_enter_valid_emailid)
                        )
                    )
                    return false
                }
            }
        } else if (lookUpType == LookUpType.MOBILE) {
            mobileNo?.let {
                // The mobile number has to pass either the India or the Nepal check.
                val isValidForIndia = it.isValidPhoneNumber(countryCode = "IN")
                val isValidForNepal = it.isValidPhoneNumber(countryCode = "NP")
                // A number that passes either country check is accepted. Example: a number valid
                // only under "NP" still passes.
                if (isValidForIndia || isValidForNepal) {
                    // Mobile number is valid, do nothing.
                } else {
                    // Mobile number is not valid, show an error message.
                    apiError(
                        ApiError(
                            code = 0,
                            reason = context.getString(R.string.please_enter_valid_mobile_number)
                        )
                    )
                    return false
                }
            }
        }
        return true
    }

    /**
     * This and the next two readers move the database call onto IO, so coroutines on Main can call
     * them.
     */
    suspend fun getSubscriber(): Subscriber? {
        return withContext(Dispatchers.IO) {
            appDatabase.getSubscriber()
        }
    }

    suspend fun getCurrentProfile(): Profile? {
        return withContext(Dispatchers.IO) {
            appDatabase.getCurrentProfile()
        }
    }

    suspend fun getProfiles(): List<Profile> {
        return withContext(Dispatchers.IO) {
            appDatabase.getProfileList()
        }
    }



    /**
     * The last three arguments are passed to the repository unchanged and in the same order, nulls
     * included.
     */
    fun forgotPassword(
        lookUpType: LookUpType,
        userData: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit,
        textCharacter: String?,
        referenceId: String?,
        captcha: String?
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.forgotPassword(
                lookUpType,
                userData,
                success,
                apiError,
                textCharacter,
                referenceId,
                captcha
            )
        }
    }

    fun confirmForgotPassword(
        lookUpType: LookUpType,
        userData: String,
        otp: String,
        password: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.confirmForgotPassword(
                lookUpType,
                userData,
                otp,
                password,
                success,
                apiError
            )
        }
    }

    /**
     * getUserTags calls this up to three times, and each call is a separate database read.
     */
    suspend fun isLoggedIn(): Boolean = withContext(Dispatchers.IO) {
        appDatabase.isLoggedIn()
    }

    /**
     * Runs the same query as getCurrentProfile.
     */
    suspend fun currentProfile(): Profile? = withContext(Dispatchers.IO) {
        appDatabase.getCurrentProfile()
    }

    fun logoutUser(success: (() -> Unit)) {
        viewModelScope.launch {
            logoutUserAfterDelay(success)
        }
    }

    /**
     * Requests only the first page, with 15 plans per page, and gives the caller no callback. Runs
     * in a standalone IO scope, so it is not tied to the ViewModel's lifetime. subscribedPlans and
     * allSubscribedPlans only show the result once the saver has stored it.
     */
    fun fetchSubscribedPlans() {
        CoroutineScope(Dispatchers.IO).launch {
            paymentRepositoryImpl.getSubscribedPlans(
                page = 1,
                pageSize = 15,
                Plan().createListPlanParams(),
                { data ->
                    // Stored where the plan readers look (UserAvailabilityCheck), then tracked.
                    SubscribedPlansSaver(this@SubscriberViewModel)(data)
                },
                { SubscribedPlansErrorHandler()(it) }
            )
        }
    }

    /**
     * A null coupon, bill or availability id is sent as an empty string.
     */
    fun createSubscription(
        transPurpose: TransactionPurpose,
        planId: String,
        couponId: String?,
        billId: String?,
        availabilityId: String?,
        success: suspend (Subscription) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            paymentRepositoryImpl.createSubscription(
                transPurpose,
                planId,
                couponId.orEmpty(),
                billId.orEmpty(),
                availabilityId.orEmpty(),
                success,
                apiError
            )
        }
    }

    /**
     * Nothing is inserted between the static path and the parameter, so the static path has to end
     * with a slash. Example: static "img/", the default parameter and "a.jpg" give
     * "img/f_webp,w_300,q_85/a.jpg".
     */
    fun getImage(filePath: String?, imageParemeter: String? = "f_webp,w_300,q_85"): String {
        return "${prefManager.getBaseAppConfig()?.configuration?.paths?.static}${imageParemeter}/$filePath"
    }

    /**
     * Returns an empty string when the config has no static path.
     */
    val imageBaseUrl: String get() {
        return prefManager.getBaseAppConfig()?.configuration?.paths?.static ?: ""
    }


    /* get menu to show  on top, bottom or side */
    suspend fun getMenus(
        bottom: Boolean? = false,
        top: Boolean? = false,
        side: Boolean? = false
    ): List<MenuDetails.Items> {
        // Reading profileType runs runBlocking, which blocks this coroutine's thread until the
        // database reads finish. The flags are checked in the order bottom, top, side. If none is
        // true, the result is an empty list.
        val profileType = this.profileType
        return when {
            bottom == true -> getMenuFromPosition("bottom", getUserTags(profileType))
            top == true -> getMenuFromPosition("top", getUserTags(profileType))
            side == true -> getMenuFromPosition("side", getUserTags(profileType))
            else -> arrayListOf()
        }
    }

    /* Get the current profile type kids, adult or master profile */
    val profileType: String get() {
        // Blocks the calling thread for three database reads; getCurrentProfile is called twice.
        return runBlocking {
            profileType(getSubscriber()?.subscriberId, getCurrentProfile()?.profileId, getCurrentProfile()?.kidsMode)
        }
    }

    /* Get menus appliable for the user */
    fun getMenuFromPosition(position: String, tags: List<String>): List<MenuDetails.Items> {
        // Only the first menu whose placement matches is used. Worked example: user tags
        // ["ALL","REGISTERED","KIDS"]. An item tagged ["SUBSCRIBED","KIDS"] is shown, because
        // REGISTERED counts as a subscription and the profile is KIDS. An item tagged ["ADULT"] is
        // hidden. An item with null or empty tags counts as "ALL" and is always shown.
        val userTags = tags.filter { it.isNotEmpty() }

        return prefManager.baseAppConfig?.menu?.list
            ?.firstOrNull { it.placement == position }
            ?.items
            ?.filter { item ->
                val itemTags = item.tags?.takeIf { it.isNotEmpty() } ?: listOf("ALL") // Default tag

                // Items tagged for everyone are always shown
                if (itemTags.contains("ALL")) return@filter true

                val hasSubscriptionTag = itemTags.contains("SUBSCRIBED")
                // REGISTERED passes the SUBSCRIBED tag the same way SUBSCRIBED does.
                val userHasSubscription = userTags.any {
                    it == "SUBSCRIBED" || it == "REGISTERED"
                }
                val isKidsTag = itemTags.contains("KIDS")
                val isAdultTag = itemTags.contains("ADULT")
                val isMasterTag = itemTags.contains("MASTER")

                // For subscription-based menu items
                if (hasSubscriptionTag && !userHasSubscription) return@filter false

                // For kids, adult, master category menu items
                val isKidsProfile = userTags.contains("KIDS")
                // The three profile checks are joined with AND. An item tagged both KIDS and ADULT
                // is shown only if both tags are in the user tags.
                val isAdultProfile = userTags.contains("ADULT")
                val isMasterProfile = userTags.contains("MASTER")
                // Validate profile-specific menu items
                (!isMasterTag || isMasterProfile) &&
                (!isAdultTag || isAdultProfile) &&
                (!isKidsTag || isKidsProfile)
            } ?: emptyList() // Return empty list if no matches found
    }


    /* User login status */
    fun userLoginStatus(): Boolean {
        // Blocks the calling thread until the login check has finished on IO.
        // getParentalControlStatus calls this from inside its coroutine.
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                checkLoginStatus()
            }
        }
    }

    /**
     * Example: logged in with no subscribed plans and profileType "KIDS" gives
     * ["ALL","REGISTERED","KIDS"]. With any plan stored, "SUBSCRIBED" is added before the profile
     * type. A user who is not logged in gets only ["ALL"].
     */
    suspend fun getUserTags(profileType: String): List<String> {
        when {
            !isLoggedIn() -> return arrayListOf("ALL")
            isLoggedIn() && allSubscribedPlans.isNullOrEmpty() -> return arrayListOf(
                "ALL", "REGISTERED",
                profileType
            )

            isLoggedIn() && !allSubscribedPlans.isNullOrEmpty() -> return arrayListOf(
                "ALL", "REGISTERED", "SUBSCRIBED",
                profileType
            )
            else -> return ArrayList()
        }
    }

    fun verifyDevicePin(devicePin: String,success: (success: Success) -> Unit,apiError: (apiError: ApiError) -> Unit) {
        // The pin is passed on unchanged, with the error callback given before the success
        // callback.
        viewModelScope.launch {
            // success is only called when the pin is verified.
            verifyPin(devicePin, apiError, success)
        }
    }

    /**
     * Fetch the FAQ list
     */
    fun fetchFaqList(url: String) {
        // The guard is checked before launching. _loading is set inside the coroutine and cleared
        // in finally, including after a failure.
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val response = subscriberRepositoryImpl.faqList(url)
                _faqList.value = response.faqdata
            } catch (e: Throwable) {
                // A list that has already loaded is kept when a later fetch fails. Only a list
                // that never loaded is replaced with an empty one.
                if (_faqList.value == null) _faqList.value = arrayListOf()
                _error.value = e.message
            } finally {
                _loading.value = false
            }
        }
    }


    /**
     * Blocks the calling thread until the profile has been read on IO. userCanPlay calls this.
     */
    fun fetchCurrentProfile(): Profile? = runBlocking {
        withContext(Dispatchers.IO) {
            CurrentProfileFetcher(this@SubscriberViewModel)()
        }
    }

    val faqUrl: String get() {
        // Only the exact code "ENG" picks the English link. Every other language code, and a
        // missing one, uses FAQNep. Either way a missing link gives an empty string.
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
        // Example: with a threshold of 18 from prefManager, an age of 12 gives kidsmode "YES", and
        // 18 or older gives "NO".
        if (getAge(dob) >= prefManager.getAge()) {
            createParams["kidsmode"] = "NO"
        } else {
            createParams["kidsmode"] = "YES"
        }
        // This local shadows the parameter. It is null for anything but the exact lowercase
        // "male", "female" or "other", and then no gender key is sent.
        val gender = gender.getGender()
        if (gender != null) {
            createParams["gender"] = gender
        }
        if (dob != null) {
            createParams["dob"] = dob.time.format("yyyy-MM-dd")
        }
        // A PIN is sent only if it has exactly four characters. Any other PIN is dropped without
        // an error.
        if (pin != null && pin.isNotEmpty() && pin.length == 4) {
            createParams["profilepin"] = pin
        }

        viewModelScope.launch {
            // The image file goes to CreateProfileUpload together with the text fields built
            // above.
            CreateProfileUpload(picture, this@SubscriberViewModel, createParams, success, apiError).execute()
        }
    }

    /**
     * Differs from createProfile here: kidsMode and gender are always assigned, and gender may be
     * null. pictureDeleted is forwarded so the update can clear the picture.
     */
    fun updateProfile(
        profileId: String?, name: String?, dob: Calendar?, gender: String, picture: File?,
        pin: String?, pictureDeleted: Boolean? = false, onSuccess: () -> Unit,
        apiError: (ApiError) -> Unit,
    ) {
        val updateParams = UpdateSubscriber()
        updateParams.subscriberName = name
        updateParams.kidsMode = if (getAge(dob) >= prefManager.getAge()) "NO"
        else "YES"
        updateParams.gender = gender.getGender()
        if (dob != null) {
            updateParams.dob = dob.time.format("yyyy-MM-dd")
        }
        if (pin != null && pin.isNotEmpty() && pin.length == 4) {
            updateParams.profilePin = pin
        }
        viewModelScope.launch {
            runUpdateProfile(
                profileId, updateParams,
                picture, pictureDeleted, apiError, onSuccess
            )
        }
    }

    /**
     * Only non-null fields overwrite the stored subscriber; null fields keep their old values. The
     * database write runs on the calling thread.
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
     * Matching is exact and case-sensitive. "male" gives "MALE", but "Male" gives null.
     */
    fun String.getGender(): String? {
        return when (this) {
            "male" -> "MALE"
            "female" -> "FEMALE"
            "other" -> "OTHER"
            else -> null
        }
    }


    fun fetchProfiles(consumeProfiles: Boolean = true) {
        viewModelScope.launch {
            // The error callback is empty, so a failed fetch leaves profilesFlow and the stored
            // profiles unchanged and tells nobody.
            subscriberRepositoryImpl.getListProfiles({
                handleProfiles(consumeProfiles, it)
            }, {})
        }
    }

    /**
     * The save to the database runs in a standalone IO coroutine. profilesFlow is updated right
     * away, without waiting for that save to finish.
     */
    private fun handleProfiles(consumeProfiles: Boolean, it: ProfileList) {
        CoroutineScope(Dispatchers.IO).launch {
            ProfileSaver(this@SubscriberViewModel, it)()
        }
        if (consumeProfiles) {
            _profilesFlow.value = it.data
        }
    }

    // Delete subscriber profile
    fun deleteProfile(profileId: String, success: () -> Unit, apiError: (ApiError) -> Unit) {
        // success is called as soon as the refetch has started, not after the refreshed profiles
        // arrive.
        viewModelScope.launch {
            subscriberRepositoryImpl.deleteProfile(profileId, {
                fetchProfiles()
                success()
            }, apiError)
        }
    }

    // Update setting preference
    fun updateDownloadOverWifi(enabled: Boolean) {
        // The preference is written before the Compose state, so a recomposition can never show a
        // value that has not been saved.
        prefManager.setDownloadOverWifi(enabled)
        downloadOverWifi = enabled
    }

    fun updateDownloadQuality(quality: String) {
        prefManager.setDownloadQuality(quality)
        downloadQuality = quality
    }


    fun changePassword(
        currentPassword: String,
        newPassword: String,
        success: () -> Unit,
        error: (ApiError) -> Unit
    ) {
        // When validate returns false, no request is made.
        if (validate(currentPassword, newPassword, error, context)) {
            val params = hashMapOf<String, String>().apply {
                this["oldpassword"] = currentPassword
                this["password"] = newPassword
            }
            viewModelScope.launch {
                subscriberRepositoryImpl.changePassword(params, success = {
                    success()
                }, error = {
                    error(it)
                })
            }

        }
    }

    /**
     * Sends a single parameter: otp_type set to "deleteAccount".
     */
    fun deleteAccount(success: (response: Success) -> Unit, error: (ApiError) -> Unit) {
        val params = hashMapOf<String, String>().apply {
            this["otp_type"] = "deleteAccount"

        }

        viewModelScope.launch {
            subscriberRepositoryImpl.deleteAccount(params, {
                success(it)
            }, { error(it) })
        }

    }

    fun verifyOtpDeleteAccount(
        otp: String, success: (response: Success) -> Unit, error: (ApiError) -> Unit
    ) {

        viewModelScope.launch {
            subscriberRepositoryImpl.verifyOtpDeleteAccount(otp, {
                success(it)
            }, { error(it) })
        }

    }

    /**
     * Example: page 1 with 3 devices replaces the list, so it has 3. Page 2 with 2 devices
     * appends, giving 5. An empty page 3 sets hasMorePages to false and leaves the list as it was.
     * A failed request also stops paging and keeps the list. maxDeviceLimit is updated on every
     * successful response, empty ones included.
     */
    fun fetchDeviceList(page: Int = 1) {
        viewModelScope.launch {
            subscriberRepositoryImpl.getDeviceList(page, success = { response ->
                val newData = response.devicelist ?: emptyList()
                _maxDeviceLimit.value = response.maxdevicelimit ?: 0
                if (newData.isNotEmpty()) {
                    _hasMorePages.value = true
                    if (page == 1) {
                        mDeviceList = newData.toMutableList()
                    } else {
                        mDeviceList.addAll(newData)
                    }
                    _deviceList.value = mDeviceList.toList()
                } else {
                    _hasMorePages.value = false
                }
            }, error = {
                _hasMorePages.value = false
            })
        }
    }


    fun updateDevice(device: Device, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.updateDevice(device, success, apiError)
        }
    }

    fun getParentalControlStatus(
        consumePgRating: Boolean = true,
        success: (ParentalControlResponse) -> Unit,
        apiError: (ApiError) -> Unit,
        isUserLoggedIn: Boolean = false
    ) {
        viewModelScope.launch {
            // If the user is not logged in and isUserLoggedIn is false, neither callback runs. The
            // login check blocks this coroutine's thread.
            if (userLoginStatus() || isUserLoggedIn) {
                subscriberRepositoryImpl.getParentalControlStatus({ response ->
                    prefManager.setPgRatingEnabled(response.isenabled.toBoolean())
                    if (consumePgRating) {
                        success(response)
                    }
                }, apiError)
            }
        }
    }



    fun enableDisable(
        parentalControl: String,
        pin: String?,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            // A null pin is sent as an empty string.
            subscriberRepositoryImpl.enableDisableParentalControl(parentalControl, pin.orEmpty(),
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    /**
     * There is no error callback. Failures are shown as a toast, with the localized incorrect_pin
     * text for code 8003 and otherwise the server reason or an empty string.
     */
    fun verifyProfilePin(pin: String, success: (Success) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.verifyProfilePin(pin,
                {
                    success(it)
                },
                {
                    context.toast(
                        when (it?.code) {
                            // incorrect PIN
                            8003 -> {
                                context.getString(R.string.incorrect_pin)
                            }
                            else -> {
                                it?.reason ?: ""
                            }
                        }
                    )
                })
        }
    }

    fun updatePgRating(
        profileId: String,
        pgRating: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
               // The local update runs in a standalone IO coroutine only after the server accepts
               // the change. success is called without waiting for it.
               subscriberRepositoryImpl.updatePgRating(profileId, pgRating, {
                    CoroutineScope(Dispatchers.IO).launch {
                        updatePgRating(profileId, pgRating)
                    }
                    success(it)
                }, {
                    error(it)
                })
        }
    }

    fun sendOtp(
        otpType: String,
        isReset: Boolean? = false,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.sendOtp(otpType, isReset,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    fun verifyOtp(
        pin: String,
        otp: String,
        isReset: Boolean? = false,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            // Despite the method's name, this sets the parental-control PIN with the given OTP.
            subscriberRepositoryImpl.setParentalControlPin(pin, otp, isReset,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }

    fun resetPIN(
        profileID: String,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch {
            subscriberRepositoryImpl.resetPin(profileID,
                {
                    success(it)
                },
                {
                    apiError(it)
                }
            )
        }
    }


    fun changePIN(otp: String, pin: String, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.changePin(otp = otp, pin = pin, success = success, error = apiError)
        }
    }
    /**
     * Stays null until Recaptcha.fetchClient returns. Until then fetchRecaptchaToken calls
     * onFailure.
     */
    private var recaptchaClient: RecaptchaClient? = null
    /**
     * Marks a client fetch that is running or has finished. It is set back to false when the fetch
     * fails, so a later call can try again.
     */
    private var isRecaptchaInitialized = false
    fun initializeRecaptcha(siteKey: String) {
        if (isRecaptchaInitialized || recaptchaClient != null) return
        // The flag is set before launching, so repeated calls made while the fetch is still
        // running return early instead of starting a second fetch.
        isRecaptchaInitialized = true
        // Initialize the Recaptcha client in a lifecycle-aware way
        viewModelScope.launch {
            try {
                recaptchaClient = Recaptcha.fetchClient(application, siteKey)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("initializeRecaptcha: ", Unit.toString())
                isRecaptchaInitialized = false
            }
        }
    }

    // Function to fetch the Recaptcha token, defaulting to the LOGIN action
    fun fetchRecaptchaToken(action: RecaptchaAction = RecaptchaAction.LOGIN, onFailure: () -> Unit = {}, onTokenReceived: (String) -> Unit) {
        // Until the client fetch has finished, and when execute fails, onFailure is called instead
        // of onTokenReceived.
        recaptchaClient?.let { client ->
            viewModelScope.launch {
                // Runs in viewModelScope, so a token request is cancelled when the ViewModel is
                // cleared.
                RecaptchaTokenFetcher(client, action, this@SubscriberViewModel, onTokenReceived, onFailure)()
            }
        } ?: onFailure()
    }
    /**
     * Always asks for a LOGIN token. When there is no client, or the fetch fails, this throws
     * IllegalStateException.
     */
    suspend fun fetchRecaptchaTokenSuspend(): String {
        return suspendCancellableCoroutine { continuation ->
            fetchRecaptchaToken(
                onFailure = { continuation.resumeWithException(IllegalStateException("No reCAPTCHA token")) },
                onTokenReceived = { token -> continuation.resume(token) },
            )
        }
    }
    fun resetCaptcha() {
        isCaptchaVerified = false
    }

    fun getPgRatingList():List<String>{
        // Falls back to ["U","PG","A"] when the config has no ratings. userCanPlay uses the order
        // of this list, from least to most restricted.
        return prefManager.baseAppConfig?.configuration?.pgRatings?: listOf("U","PG","A")
    }
    /**
     * Example with ["U","PG","A"]: a PG profile gets true for PG content (1 >= 1) and false for A
     * content (1 < 2). Content rated U, a profile with no rating, parental control turned off, or
     * a rating not in the list always give true. Ratings are compared without regard to case.
     */
    fun userCanPlay(contentPgRating: String?):Boolean{
        val userPgRating = fetchCurrentProfile()?.pgrating
        if(contentPgRating?.equals("U",true)==true)return true
        if(userPgRating.isNullOrEmpty() || !prefManager.isPgRatingEnabled())return true//user has no pg rating dont block it and when it is disabled from the config
        if(contentPgRating.isNullOrEmpty())return true
        val pg = getPgRatingList().map{it.lowercase()}
        val userIndex = pg.indexOf(userPgRating.lowercase())
        val contentIndex = pg.indexOf(contentPgRating.lowercase())
        if(userIndex==-1 || contentIndex==-1)return true
        return userIndex>=contentIndex
    }

    fun getLayoutData(layout: String?): Configuration.LayoutDetails? {
        return getLayoutDetails(layout, prefManager)
    }

    /**
     * The JvmName keeps this getter's JVM name apart from getHomePageId.
     */
    val homePageId: String @JvmName("homePageIdValue") get() = getHomePageId()

    fun getHomePageId(): String {
        return prefManager.baseAppConfig?.configuration?.paths?.homeView ?: ""
    }

    /**
     * The JvmName keeps this getter's JVM name apart from getAppLanguageCode.
     */
    val appLanguageCode: String @JvmName("appLanguageCodeValue") get() = getAppLanguageCode()

    fun getAppLanguageCode(): String {
        return prefManager.getAppLanguage()
    }

    fun getOnBoardingImages(): List<String> {
        return prefManager.baseAppConfig?.configuration?.onboardingImages ?: emptyList()
    }

    fun getOnBoardingTitle(): List<String> {
        return prefManager.baseAppConfig?.configuration?.onboardingTitle ?: emptyList()
    }

    fun getOnBoardingDesc(): List<String> {
        return prefManager.baseAppConfig?.configuration?.onboardingDesc ?: emptyList()
    }

    fun getAdId(): String {
        // When the config has no banner id, a fixed ad unit id is used.
        return prefManager.baseAppConfig?.configuration?.adsConfiguration?.banner
            ?: "ca-app-pub-3940256099942544/6300978111"
    }

    fun getAstonAdId(): String {
        // Falls back to the same fixed id as getAdId.
        return prefManager.baseAppConfig?.configuration?.adsConfiguration?.astonBandAdId
            ?: "ca-app-pub-3940256099942544/6300978111"
    }

    fun getMenutitle(menu: MenuDetails.Items): String {
        return menu.geti18Title(prefManager.getAppLanguage())
    }

    fun getPlanBenefits(planId: String): List<String> {
        val planBenefit =
            prefManager.baseAppConfig?.configuration?.planBenefits?.find { it.planid == planId }
        // The language must match the app language code exactly. If the plan or the language is
        // not found, the result is an empty list.
        val lang = planBenefit?.features?.find { it.lang == prefManager.getAppLanguage() }
        return lang?.items.orEmpty()
    }
    fun getCurrency(currency:String):String{
        // The language code is lowercased before the check, so "NEP" also gets the fixed local
        // label. Every other language keeps the given currency.
        val c = when (prefManager.getAppLanguage().lowercase()){
          "nep" -> "रु."
            else -> currency
        }
        return c
    }
    fun getPlanTags(planId: String): String? {
        val planBenefit =
            prefManager.baseAppConfig?.configuration?.planBenefits?.find { it.planid == planId }
        // Returns null when the plan, the language entry or its tag is missing.
        val lang = planBenefit?.features?.find { it.lang == prefManager.getAppLanguage() }
        return lang?.tag
    }



    fun newuserSignup(): Boolean {
        // Each feature flag in this group is false when the config or the flag is missing.
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.newuserDirectSignup ?: false
    }

    fun isDishUserDirectLogin(): Boolean {
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.dishUserDirectLogin ?: false
    }

    fun showAstonAd(): Boolean {
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.showAstonBandAd ?: false
    }
    fun showPlayPauseAd(): Boolean {
        return prefManager.baseAppConfig?.configuration?.featuresEnabled?.showPlayPauseAd ?: false
    }

    fun getAppUpdateMessage(): String {
        // The message map is keyed by the app language code. A missing entry gives an empty
        // string.
        return prefManager.baseAppConfig?.configuration?.appDetails?.message?.get(prefManager.getAppLanguage()) ?: ""
    }

    fun defaultProfileCount(): Int {
        // Fixed at 5; nothing from the config changes it.
        return 5
    }

}
