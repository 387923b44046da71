package com.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.R
import com.android.analytics.AnalyticsProvider
import com.android.chromecast.CastManager
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.apiutils.isValidEmail
import com.api.apiutils.isValidPhoneNumber
import com.api.database.AppDatabase
import com.api.model.DhLoginType
import com.api.model.DhUserType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriberViewModel(
    private val subscriberRepositoryImpl: SubscriberRepositoryImpl,
    private val context: Context,
    private val appDatabase: AppDatabase,
    val castManager: CastManager
) : ViewModel() {
    private fun loginUserSuccess(
        success: (ProfileList, Subscriber) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // When no subscriber is stored, this returns without calling either callback.
            val subscriber = getSubscriber() ?: return@launch
            // The success callback is always delivered on the main thread, although the read above
            // runs on IO.
            withContext(Dispatchers.Main) {
                success(subscriber.profileList, subscriber)
            }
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
        viewModelScope.launch {
            subscriberRepositoryImpl.login(
                email = email,
                password = password,
                mobileNo = mobileNo,
                facebookToken = facebookToken,
                googleToken = googleToken,
                lookUpType = lookUpType,
                callBackBlock = {
                    //Success
                    viewModelScope.launch {
                        loginUserSuccess(success, apiError)
                    }
                },
                callBackError = {
                    //Error
                    apiError(it)
                }
            )
        }
    }

    private fun dhLoginUserSuccess(
        success: (Success, ProfileList?, Subscriber?) -> Unit,
        response: Success,
        apiError: (ApiError) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // With no stored subscriber the caller still gets success, with both profile list and
            // subscriber null.
            val subscriber = getSubscriber() ?: kotlin.run {
                //only success
                withContext(Dispatchers.Main) {
                    success(response, null, null)
                }
                return@launch
            }
            // Only an explicit false takes the login path; null or true is handled as a sign-up.
            if (response.isFirstLogin == false) {
                //if login
                val profileList: ProfileList? = subscriber.profileList
                val current = appDatabase.getCurrentProfile()
                // An already chosen current profile is never replaced.
                if (current == null) {
                    val list = appDatabase.getProfileList()
                    // A profile marked "-1" wins and stops the scan; otherwise the last "1" seen
                    // stays current. For example, [A "1", B "1"] leaves B current, and [A "1", C
                    // "-1"] leaves C current. With no match, no current profile is set.
                    for (profile in list) {
                        if (profile.isMain == "-1") {
                            appDatabase.setCurrent(profile)
                            break
                        } else if (profile.isMain == "1") {
                            appDatabase.setCurrent(profile)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    success(response, profileList, subscriber)
                }
            } else {
                //if signup
                withContext(Dispatchers.Main) {
                    // On sign-up the subscriber is passed but the profile list is null.
                    success(response, null, subscriber)
                }
            }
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
        viewModelScope.launch {
            subscriberRepositoryImpl.dhlogin(
                dhusertype = dhusertype,
                dhlogintype = dhlogintype,
                customerid = customerid,
                email = email,
                password = password,
                mobileNo = mobileNo,
                otp = otp,
                fullname = userName,
                googleToken = googleToken,
                facebookToken = facebookToken,
                captcha = captcha,
                enforceotp = enforceotp,
                lookUpType = lookUpType,
                callBackBlock = {
                    //Success
                    if (!event.isNullOrEmpty()) {
                        // A non-empty event sends the result through the stored-subscriber path,
                        // which may pick a current profile; otherwise the callback gets nulls and
                        // the database is not read.
                        viewModelScope.launch {
                            dhLoginUserSuccess(success, it, apiError)
                        }
                    } else {
                        // Only an explicit false counts as a new sign-up for tracking; null skips
                        // it.
                        if (it.isuserexists == false) {
                            //Track
                            try {
                                AnalyticsProvider.getInstance()?.tracker?.signUpEvent(
                                    action = lookUpType.name,
                                    result = "Success",
                                    email = if (lookUpType == LookUpType.EMAIL) email else null,
                                    mobileNo = if (lookUpType == LookUpType.MOBILE) mobileNo else null
                                )
                            } catch (e: Exception) {
                            }
                        }
                        success(it, null, null)
                    }
                },
                callBackError = {
                    //Error
                    apiError(it)
                }
            )
        }
    }

    suspend fun validateInputs(
        email: String?,
        mobileNo: String?,
        lookUpType: LookUpType,
        apiError: suspend (ApiError) -> Unit
    ): Boolean {
        // A null email or mobile number passes, and any other lookup type always returns true.
        if (lookUpType == LookUpType.EMAIL) {
            email?.let {
                if (!it.isValidEmail) {
                    apiError(
                        ApiError(
                            code = 0,
                            message = context.getString(R.string.please_enter_valid_emailid)
                        )
                    )
                    return false
                }
            }
        } else if (lookUpType == LookUpType.MOBILE) {
            mobileNo?.let {
                // The mobile number has to pass both the India and the Nepal check.
                val isValidForIndia = it.isValidPhoneNumber(countryCode = "IN")
                val isValidForNepal = it.isValidPhoneNumber(countryCode = "NP")
                if (isValidForIndia && isValidForNepal) {
                    // Mobile number is valid, do nothing.
                } else {
                    // Mobile number is not valid, show an error message.
                    apiError(
                        ApiError(
                            code = 0,
                            message = context.getString(R.string.please_enter_valid_mobile_number)
                        )
                    )
                    return false
                }
            }
        }
        return true
    }

    suspend fun getSubscriber(): Subscriber? {
        // Database reads run on IO, so these are safe to call from a main-thread coroutine.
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

}
