/*
 * Declares account, login, OTP, profile, device and parental-control operations, all as suspend
 * functions. Most report results through success and error callbacks that take Success or a
 * specific model plus ApiError. faqList, fetchAppColors and one fetchBaseConfig overload return
 * their model directly instead.
 */
package com.api.repository

import com.api.model.AppColors
import com.api.model.DhLoginType
import com.api.model.DhUserType
import com.api.model.FaqList
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.config.BaseConfig
import com.api.model.parentalcontrol.ParentalControlResponse
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError
import java.io.File

interface SubscriberRepository {

  /**
   * Every credential defaults to null and only lookUpType is required. Because the callbacks sit
   * before textCharacter and referenceId, callers that skip credentials must use named arguments.
   */
  suspend fun login(
    email: String? = null,
    password: String? = null,
    mobileNo: String? = null,
    otp: String? = null,
    googleToken: String? = null,
    facebookToken: String? = null,
    lookUpType: LookUpType,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit,
    textCharacter: String? = null,
    referenceId: String? = null
  )

  suspend fun getSubscriber(
    success: (Subscriber?) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun updateProfile(
    updateSubscriber: UpdateSubscriber,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun enableDisableParentalControl(
    parentalControl: String,
    pin: String,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  /**
   * Works like login but has more optional fields, all defaulting to null, and no parameters after
   * apiError.
   */
  suspend fun dhlogin(
    dhusertype: DhUserType? = null,
    dhlogintype: DhLoginType? = null,
    customerid: String? = null,
    email: String? = null,
    password: String? = null,
    mobileNo: String? = null,
    otp: String? = null,
    subscribername: String? = null,
    googleToken: String? = null,
    facebookToken: String? = null,
    captcha: String? = null,
    enforceotp: Boolean? = null,
    lookUpType: LookUpType,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  /**
   * Unlike in login, success and apiError here are suspend lambdas, so handlers may call suspend
   * functions.
   */
  suspend fun forgotPassword(
    lookUpType: LookUpType,
    userData: String,
    success: suspend (Success) -> Unit,
    apiError: suspend (ApiError) -> Unit,
    textCharacter: String? = null,
    referenceId: String? = null,
    captcha: String? = null
  )

  /**
   * Only the value lookUpType picks is sent; the other may be null.
   */
  suspend fun verifyUser(
    email: String?,
    mobileNo: String?,
    lookUpType: LookUpType,
    success: suspend (VerifyUser) -> Unit,
    apiError: suspend (ApiError) -> Unit
  )

  /**
   * isReset is nullable with a default of false, so null is a third value that callers can pass
   * explicitly.
   */
  suspend fun sendOtp(
    otpType: String,
    isReset: Boolean? = false,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  /**
   * userData, otp and password are nullable but have no defaults, so callers must pass each one,
   * even as null.
   */
  suspend fun confirmForgotPassword(
    lookUpType: LookUpType,
    userData: String?,
    otp: String?,
    password: String?,
    success: suspend (Success) -> Unit,
    apiError: suspend (ApiError) -> Unit
  )

  /**
   * Returns the model directly with no ApiError callback, so failures are not reported through
   * ApiError here.
   */
  suspend fun faqList(url: String): FaqList

  suspend fun getDeviceList(
    page: Int,
    success: (DeviceList) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun updateDevice(
    device: Device,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun logoutUser(success: (Success) -> Unit, apiError: (ApiError) -> Unit)

  suspend fun verifyOtpDeleteAccount(
    otp: String,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun setParentalControlPin(
    pin: String,
    otp: String,
    isReset: Boolean?,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  /**
   * Two overloads share the url parameter: this one returns the BaseConfig, and the next one
   * delivers it or an ApiError through callbacks.
   */
  suspend fun fetchBaseConfig(url: String): BaseConfig

  suspend fun fetchBaseConfig(
    url: String,
    success: (BaseConfig) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun fetchAppColors(url: String): AppColors

  /**
   * email and mobileNo both default to null, so either can be omitted. The callbacks follow them,
   * so they must be passed by name whenever an earlier argument is skipped.
   */
  suspend fun resendOtp(
    email: String? = null, mobileNo: String? = null,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun uploadImage(
    imageFile: File,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun getParentalControlStatus(
    success: (ParentalControlResponse) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun verifyProfilePin(
    pin: String,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun updatePgRating(
    profileId: String,
    pgRating: String,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun verifyDevicePin(
    devicePin: String, success: (Success) -> Unit,
    apiError: (ApiError) -> Unit
  )

  suspend fun getListProfiles(
    success: (ProfileList) -> Unit,
    apiError: (ApiError) -> Unit
  )

  /**
   * createProfile, deleteAccount and changePassword take a HashMap, so a read-only Map must be
   * copied into one before calling.
   */
  suspend fun createProfile(
    profile: HashMap<String, String>,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  /**
   * profile and pin are nullable and have no defaults. resetSession comes after the callbacks and
   * defaults to null. Because resetSession is last, apiError cannot be passed as a trailing
   * lambda.
   */
  suspend fun switchProfile(
    profile: Profile?,
    pin: String?,
    success: (Success) -> Unit,
    apiError: (ApiError) -> Unit,
    resetSession: String? = null
  )

  suspend fun deleteAccount(
    map: HashMap<String, String>,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun changePassword(
    map: HashMap<String, String>,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun deleteProfile(
    profileId: String,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

}
