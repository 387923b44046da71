/*
 * Exposes app configuration, theme colors, network status and loading/error state to the UI as
 * StateFlows, and offers helpers that read the persisted configuration. fetchAppConfig drives the
 * main path: it fetches the base config, saves it and its colors to PrefManager, picks a language
 * on first run, then starts plan, country-code and topic work. loadAppColors and fetchAppConfig
 * share the `_loading` and `_error` flows, so a call to either is skipped while the other is in
 * flight. The getters for languages, side menu and Chromecast read the stored config, which
 * fetchAppConfig writes. Ads are fetched as a cold Flow that getSplashAd collects into a callback.
 */
package com.android.viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.analytics.AnalyticsProvider
import com.android.utils.LocaleHelper
import com.android.utils.NetworkConnectivityObserver
import com.android.utils.drm.DrmSupportChecker
import com.api.PrefManager
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.RepositoryImpl.TokenRepositoryImpl
import com.api.apiutils.isNotNull
import com.api.apiutils.profileType
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.model.AppColors
import com.api.model.ContentList
import com.api.model.NetworkStatus
import com.api.model.Plan
import com.api.model.createListPlanParams
import com.api.model.baseConfig.Configuration
import com.api.model.config.AdsLocation
import com.api.model.config.BaseConfig
import com.api.model.screenConfig.AdsData
import com.api.network.ApiError
import com.api.network.Resource
import com.api.repository.ContentRepository
import com.api.repository.SubscriberRepository
import com.melvebex.vlive.android.firebase.FirebaseContract
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

@HiltViewModel
class AppConfigViewModel @Inject internal constructor(
    private val subscriberRepository: SubscriberRepository,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    private val prefManager:PrefManager,
    private val userAvailabilityCheck: UserAvailabilityCheck,
    private val paymentRepositoryImpl: PaymentRepositoryImpl,
    private val appDatabase: AppDatabase,
    private val firebaseContract: FirebaseContract,
    private val tokenRepositoryImpl: TokenRepositoryImpl,
    @ApplicationContext private val context: Context,
    private val contentRepository: ContentRepository
) : ViewModel(){


    /**
     * Built on the application context so it does not hold an Activity beyond the ViewModel's
     * life.
     */
    private val observer = NetworkConnectivityObserver(context.applicationContext)
    /**
     * Starts as Available until the observer emits its first real status.
     */
    private val _networkStatus = MutableStateFlow<NetworkStatus>(NetworkStatus.Available)
    val networkStatus: StateFlow<NetworkStatus> = _networkStatus.asStateFlow()

    /**
     * Fallback palette, applied only when a color fetch fails before any colors were loaded.
     */
    private val defaultColors = AppColors().getDefaultColors()



    /**
     * Stays null until the first loadAppColors call completes, whether it succeeds or fails.
     */
    private val _colors = MutableStateFlow<AppColors?>(null)
    val colors: StateFlow<AppColors?> = _colors

    init {
        viewModelScope.launch {
            // Runs for the whole ViewModel lifetime and is cancelled when viewModelScope is
            // cleared.
            observer.networkStatus.collect {
                _networkStatus.value = it
            }
        }
    }

    fun loadAppColors(url: String) {
        // viewModelScope starts on the main-immediate dispatcher, so a main-thread caller sets
        // `_loading` before returning, and a second quick call sees true and is dropped.
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val colorsResult = subscriberRepository.fetchAppColors(url)
                _colors.value = colorsResult
            } catch (e: Throwable) {
                // Keeps colors from an earlier success; defaults are used only if nothing was
                // loaded yet.
                if (_colors.value == null) _colors.value = defaultColors
                _error.value = e.message
            } finally {
                _loading.value = false
            }
        }
    }


    private val _baseConfig = MutableStateFlow<BaseConfig?>(null)
    val baseConfig: StateFlow<BaseConfig?> = _baseConfig

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Fetch base config from API using repository. Prevent concurrent requests using loading state.
     */
    fun fetchAppConfig(url:String) {
        // guard: if already loading, skip
        if (_loading.value) return

        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val configResult = subscriberRepository.fetchBaseConfig(url)
                _baseConfig.value = configResult
                // Persisting here is what makes getAppLanguages, getSideMenuGroups and
                // checkChromeCastEnabled return data later.
                prefManager.setBaseAppConfig(_baseConfig.value)
                prefManager.setAppColors(_baseConfig.value?.configuration?.appcolors)
                // Set app language only once after getting config
                if (prefManager.getAppLanguage().isEmpty()) { // set if empty (first time)
                    // Example: stored language empty and device locales [en-US, ne-NP] gives "NEP"
                    // and a locale switch without restart. Otherwise the language flagged
                    // isDefault in the config is used, or "ENG" if none is flagged.
                    if (isNepaliConfiguredInLocales()) {
                        prefManager.setAppLanguage("NEP")
                        switchAppLocale(false)
                    } else {
                        val defaultLanguage =
                            prefManager.getBaseAppConfig()?.configuration?.languages?.firstOrNull { it.isDefault == true }?.code
                        ?: "ENG"
                        prefManager.setAppLanguage(defaultLanguage)
                    }
                }
                // Runs only after a successful fetch. Each call launches its own coroutine and
                // returns immediately, so these do not wait on one another.
                getPlans()
                fetchCountryCode()
                subscribeTopics()
            } catch (e: Throwable) {
                // Gives observers a non-null empty config on first failure but keeps a previously
                // fetched one.
                if (_baseConfig.value == null) _baseConfig.value = BaseConfig()
                _error.value = e.message
            } finally {
                _loading.value = false
            }
        }
    }


    /**
     * Fetch base config with caching strategy.
     * Returns cached config if available, otherwise fetches from API.
     */
    fun fetchConfig(url: String, success: (BaseConfig?) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            // A cached config short-circuits the network and is passed straight to success.
            // Otherwise the repository reports through the same callbacks.
            if (prefManager.getBaseAppConfig().isNotNull()) {
                success(prefManager.getBaseAppConfig())
            } else {
                subscriberRepositoryImpl.fetchBaseConfig(
                    url = url,
                    success = success,
                    error = apiError
                )
            }
        }
    }



    @Throws(JSONException::class)
    fun addNotification(){
        // Inserts a fixed sample notification with a JSON payload string; the payload is a
        // literal, so the declared JSONException depends only on how the database parses it.
        this.appDatabase.addNotification(
            title = "Test Title",
            message = "Test Description",
            imageUrl = "https://media.example/posters/sample-poster.jpg",
            data = "{\"name\":\"WATCH NOW\",\"action\":\"VIEW\",\"deep_link\":\"https://watch.example/watch/sample\"}"
        )
    }

    fun isNepaliConfiguredInLocales(): Boolean {
        // Reads the device's system locales, not any locale override applied to the app's own
        // resources.
        val config = Resources.getSystem().configuration
        val locales = config.locales

        if (locales.isEmpty) {
            // An empty locale list falls back to the JVM default locale.
            return Locale.getDefault().language.lowercase(Locale.ROOT) == "ne"
        }

        // Matches "ne" at any position in the list, not only the primary locale.
        for (i in 0 until locales.size()) {
            val locale = locales[i]
            if (locale != null && locale.language.lowercase(Locale.ROOT) == "ne") {
                return true
            }
        }
        return false
    }

    // Subscribes FCM topics in the background
    private fun subscribeTopics() {
        // This scope is not tied to the ViewModel, so the work continues after the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            // Only for logged-in users
            if (appDatabase.isLoggedIn) {
                // Subscribe FCM topic if needed
                 if (!prefManager.isFcmSubscribed() && !isKidsProfile())
                    // Subscribes the user topic only when the FCM flag is not yet set and the
                    // profile is not KIDS. The broadcast subscription below runs on every call,
                    // logged in or not.
                    firebaseContract.subscribeTopic(userId = appDatabase.subscriberId)
            }
            firebaseContract.subscribeDeviceDeviceOSBroadcast()


        }
    }

    fun getPlans() {
        CoroutineScope(Dispatchers.IO).launch {
            if (appDatabase.isLoggedIn) {
                // Requests only the first page of up to 15 plans; a failure is silently ignored.
                paymentRepositoryImpl.getSubscribedPlans(page = 1, pageSize = 15,params = Plan().createListPlanParams(
                ), success = { data ->
                    userAvailabilityCheck.subscribedPlan = data
                    data?.forEach { subData ->
                        firebaseContract.subscribePlanTopic(subData?.planid?:"")
                    }
                    try {
                        // first() throws on an empty list; the catch swallows that, so no profile
                        // push happens when there are no plans.
                        AnalyticsProvider.getInstance()?.tracker?.pushProfile(appDatabase.subscriber, null, data?.first())
                    }catch (_: Exception){}
                }, apiError = {})
            }
        }

    }

    // Get available languages
    fun getAppLanguages(): ArrayList<Configuration.Languages>? =
        prefManager.getBaseAppConfig()?.configuration?.languages

    // Get current language
    fun getCurrentLanguage(): String = prefManager.getAppLanguage()

    // Set language
    fun setCurrentLanguage(value: String) {
        prefManager.setAppLanguage(value)
    }

    // Apply the selected app language
    fun switchAppLocale(isRestart : Boolean = true) {
        // Applies whatever language is stored, so setCurrentLanguage must run first for a new
        // choice to take effect.
        LocaleHelper.updateAppLocale(context, prefManager.getAppLanguage(),isRestart)
    }

    // Store the screen width in pixels
    fun storeWidthPixels() {
        try {
            // Stores 0 when resources or display metrics are null; any exception leaves the stored
            // value unchanged.
            prefManager.setWidthPixels(context.resources?.displayMetrics?.widthPixels ?: 0)
        }catch (e: Exception){
        }
    }

    fun getSideMenuGroups() : List<Configuration.SideMenuGroup> {
        // Returns an empty list when no config or menu groups are stored.
        return prefManager.getBaseAppConfig()?.configuration?.sideMenuGroups ?: ArrayList()
    }

    /**
     * Only the "KIDS" result counts as a kids profile; other results, including those from null
     * subscriber fields, do not.
     */
    private fun isKidsProfile(): Boolean = profileType(appDatabase.subscriber?.subscriberId, appDatabase.subscriber?.profileId, appDatabase.subscriber?.kidsMode) == "KIDS"

    fun fetchCountryCode() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val countryCode = prefManager.getCountryCode()
                // The network is queried only when no code is stored. A response with a null
                // CountryCode stores "", which counts as empty and triggers a fresh fetch next
                // time.
                if (countryCode.isNullOrEmpty()) {
                    tokenRepositoryImpl.fetchCountryInfo(
                        success = { countryInfo ->
                            prefManager.setCountryCode(countryInfo.CountryCode ?:"")
                        },
                        error = {}
                    )
                }
            }
        }
    }

    fun setSecLevel(){
        viewModelScope.launch {
            // Runs the security-level check inside a coroutine, then stores the result.
            prefManager.setSecLevel(DrmSupportChecker.getSecurityLevel())
        }
    }

    fun checkChromeCastEnabled(): Boolean{
        // Returns false when the config or the flag is missing.
        return prefManager.getBaseAppConfig()?.configuration?.chromecastEnabled == true
    }

    /**
     * The flow is cold, so the repository call runs again for each collector. Loading is always
     * emitted first, then the response, or an Error with code 0.
     */
    fun fetchAdsData(adsLocation: AdsLocation): Flow<Resource<ContentList>> = flow {
        emit(Resource.Loading) // Start marker
        try {
            val response = contentRepository.fetchAdsData(
                location = adsLocation.name, // Use the name from the enum
                type = "image".uppercase(Locale.ROOT),
            )
            emit(response)
        } catch (e: Exception) {
            emit(Resource.Error(e.message ?: "Unknown error", 0))
        }
    }

    fun getSplashAd(adsLocation: AdsLocation,adsData : (AdsData?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                 // withContext only builds and returns the Flow; its body, including the
                 // repository call, runs when collect runs, in the collector's context.
                 fetchAdsData(adsLocation)
            }.collect { result ->
                withContext(Dispatchers.Main) {
                    // Loading is ignored, so the callback fires once per terminal Success or
                    // Error.
                    when (result) {
                        is Resource.Loading -> {

                        }

                        is Resource.Success -> {
                            // Passes the first item's adsData, or null when the list is missing or
                            // empty.
                            adsData(result.data.list?.getOrNull(0)?.adsData)
                        }

                        is Resource.Error -> {
                            // Failures are reported as null, the same value as an empty result.
                            adsData(null)
                        }
                    }
                }

            }

        }

    }

}
