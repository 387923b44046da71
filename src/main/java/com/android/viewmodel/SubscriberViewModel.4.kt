package com.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.api.PrefManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.apiutils.profileType
import com.api.model.Faq
import com.api.model.Success
import com.api.model.config.MenuDetails
import com.api.network.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SubscriberViewModel : ViewModel() {
    private val prefManager = PrefManager
    private val subscriberRepositoryImpl = SubscriberRepositoryImpl()


    // FAQ List uses MutableStateFlow
    private val _faqList = MutableStateFlow<List<Faq>>(emptyList())
    val faqList: StateFlow<List<Faq>> = _faqList
    private val _loading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    /* get menu to show  on top, bottom or side */
    suspend fun getMenus(
        bottom: Boolean? = false,
        top: Boolean? = false,
        side: Boolean? = false
    ): List<MenuDetails.Items> {
        val profileType = getProfileType()
        // The first flag set to true wins, in the order bottom, top, side. With no flag set, the
        // result is an empty list.
        return when {
            bottom == true -> getMenuFromPosition("bottom", getUserTags(profileType))
            top == true -> getMenuFromPosition("top", getUserTags(profileType))
            side == true -> getMenuFromPosition("side", getUserTags(profileType))
            else -> arrayListOf()
        }
    }

    /* Get the current profile type kids, adult or master profile */
    fun getProfileType(): String {
        // Blocks the calling thread until the subscriber and current profile have been read.
        return runBlocking {
            profileType(getSubscriber()?.subscriberId, getCurrentProfile()?.profileId, getCurrentProfile()?.kidsMode)
        }
    }

    /* Get menus appliable for the user */
    fun getMenuFromPosition(position: String, tags: List<String>): List<MenuDetails.Items> {
        // Blank tags are dropped, so an empty profile type never matches an item tag.
        val userTags = tags.filter { it.isNotEmpty() }

        return prefManager.baseAppConfig?.menu?.list
            ?.firstOrNull { it.placement == position }
            ?.items
            ?.filter { item ->
                val itemTags = item.tags?.takeIf { it.isNotEmpty() } ?: listOf("ALL") // Default tag

                // Items tagged for everyone are always shown
                if (itemTags.contains("ALL")) return@filter true

                val hasSubscriptionTag = itemTags.contains("SUBSCRIBED")
                // REGISTERED also satisfies SUBSCRIBED items. A user tagged only ALL fails them.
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
        // Blocks the caller while loginStatus runs on the IO dispatcher.
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                loginStatus()
            }
        }
    }

    suspend fun getUserTags(profileType: String): List<String> {
        when {
            // A logged-out user gets only ALL, so only items that carry ALL or no tags pass the
            // filter.
            !isLoggedIn() -> return arrayListOf("ALL")
            isLoggedIn() && getAllSubscribedPlans().isNullOrEmpty() -> return arrayListOf(
                "ALL", "REGISTERED",
                profileType
            )

            isLoggedIn() && !getAllSubscribedPlans().isNullOrEmpty() -> return arrayListOf(
                "ALL", "REGISTERED", "SUBSCRIBED",
                profileType
            )
            else -> return ArrayList()
        }
    }

    fun verifyDevicePin(devicePin: String,success: (success: Success) -> Unit,apiError: (apiError: ApiError) -> Unit) {
        viewModelScope.launch {
            val deviceVerify = verifyDevice(devicePin,apiError)
            // success is only called for a non-null result.
            if(deviceVerify != null){
                success(deviceVerify)
            }
        }
    }

    /**
     * Fetch the FAQ list
     */
    fun fetchFaqList(url: String) {
        // A call made while a fetch is loading is dropped, not queued.
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            // Clears the previous failure so an old message does not outlive a new attempt.
            _error.value = null
            try {
                val response = subscriberRepositoryImpl.faqList(url)
                _faqList.value = response.faqdata
            } catch (e: Throwable) {
                if (_faqList.value == null) _faqList.value = arrayListOf()
                _error.value = e.message
            } finally {
                // Reset even on failure, or the guard above would block every later fetch.
                _loading.value = false
            }
        }
    }

}
