package com.android.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.utils.getLayoutDetails
import com.api.PrefManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.model.Success
import com.api.model.baseConfig.Configuration
import com.api.model.config.MenuDetails
import com.api.network.ApiError
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SubscriberViewModel(
    application: Application,
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    val prefManager: PrefManager
) : ViewModel() {

    private val application = application

    fun changePIN(otp: String, pin: String, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        viewModelScope.launch {
            subscriberRepositoryImpl.changePin(otp = otp, pin = pin, success = success, apiError = apiError)
        }
    }
    private var recaptchaClient: RecaptchaClient? = null
    private var isRecaptchaInitialized = false
    fun initializeRecaptcha(siteKey: String) {
        if (isRecaptchaInitialized || recaptchaClient != null) return
        // Set before the fetch starts so a second call made while the fetch is running returns at
        // line 38.
        isRecaptchaInitialized = true
        // Initialize the Recaptcha client in a lifecycle-aware way
        viewModelScope.launch {
            try {
                recaptchaClient = Recaptcha.fetchClient(application, siteKey)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("initializeRecaptcha: ", Unit.toString())
                // Cleared on failure so a later call can try again.
                isRecaptchaInitialized = false
            }
        }
    }

    // Function to fetch the Recaptcha token, defaulting to the LOGIN action
    fun fetchRecaptchaToken(onTokenReceived: (String) -> Unit,action: RecaptchaAction = RecaptchaAction.LOGIN) {
        // Does nothing until the client fetch has finished, and a failed execute never calls
        // onTokenReceived.
        recaptchaClient?.let { client ->
            viewModelScope.launch {
                client.execute(action)
                    .onSuccess { token -> onTokenReceived(token) }
            }
        }
    }
    suspend fun fetchRecaptchaTokenSuspend(): String {
        return suspendCancellableCoroutine { continuation ->
            fetchRecaptchaToken(
                onTokenReceived = { token -> continuation.resume(token) },
            )
        }
    }
    fun resetCaptcha() {
        setCaptchaVerified(false)
    }

    fun getPgRatingList():List<String>{
        return prefManager.baseAppConfig?.configuration?.pgRatings?: listOf("U","PG","A")
    }
    /**
     * Checks run in order: a "U" title always plays, then a user without a rating or a config with
     * rating disabled is never blocked, then content with no rating plays.
     */
    fun userCanPlay(contentPgRating: String?):Boolean{
        val userPgRating = fetchCurrentProfile()?.pgrating
        if(contentPgRating?.equals("U",true)==true)return true
        if(userPgRating.isNullOrEmpty() || !prefManager.isPgRatingEnabled())return true//user has no pg rating dont block it and when it is disabled from the config
        if(contentPgRating.isNullOrEmpty())return true
        // Compared case-insensitively, so "pg" and "PG" rank the same.
        val pg = getPgRatingList().map{it.lowercase()}
        val userIndex = pg.indexOf(userPgRating.lowercase())
        val contentIndex = pg.indexOf(contentPgRating.lowercase())
        // A rating missing from the configured list does not block playback.
        if(userIndex==-1 || contentIndex==-1)return true
        // The rating list runs from least to most restricted, so a user may play content at or
        // below their own level. With the default list, a "PG" user gets index 1: "PG" content (1)
        // plays, "A" content (2) does not.
        return userIndex>=contentIndex
    }

    fun getLayoutData(layout: String?): Configuration.LayoutDetails? {
        return getLayoutDetails(layout, prefManager)
    }

    fun getHomePageId(): String {
        return prefManager.baseAppConfig?.configuration?.paths?.homeView ?: ""
    }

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

    /**
     * Uses a fixed unit id when the config gives no banner id.
     */
    fun getAdId(): String {
        return prefManager.baseAppConfig?.configuration?.adsConfiguration?.banner
            ?: "ca-app-pub-3940256099942544/6300978111"
    }

    fun getAstonAdId(): String {
        return prefManager.baseAppConfig?.configuration?.adsConfiguration?.astonBandAdId
            ?: "ca-app-pub-3940256099942544/6300978111"
    }

    fun getMenutitle(menu: MenuDetails.Items): String {
        return menu.geti18Title(prefManager.getAppLanguage())
    }

    /**
     * Takes the first entry matching the plan id, then the feature set whose language exactly
     * equals the app language. Returns an empty list when either is absent.
     */
    fun getPlanBenefits(planId: String): List<String> {
        val planBenefit =
            prefManager.baseAppConfig?.configuration?.planBenefits?.find { it.planid == planId }
        val lang = planBenefit?.features?.find { it.lang == prefManager.getAppLanguage() }
        return lang?.items.orEmpty()
    }
    /**
     * Only the "nep" language, in any case, swaps the symbol. Other languages return the given
     * currency unchanged.
     */
    fun getCurrency(currency:String):String{
        val c = when (prefManager.getAppLanguage().lowercase()){
          "nep" -> "रु."
            else -> currency
        }
        return c
    }
    fun getPlanTags(planId: String): String? {
        val planBenefit =
            prefManager.baseAppConfig?.configuration?.planBenefits?.find { it.planid == planId }
        val lang = planBenefit?.features?.find { it.lang == prefManager.getAppLanguage() }
        return lang?.tag
    }



    fun newuserSignup(): Boolean {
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

    /**
     * Returns an empty string when there is no message for the current language.
     */
    fun getAppUpdateMessage(): String {
        return prefManager.baseAppConfig?.configuration?.appDetails?.message?.get(prefManager.getAppLanguage()) ?: ""
    }

    fun defaultProfileCount(): Int {
        return 5
    }

}
