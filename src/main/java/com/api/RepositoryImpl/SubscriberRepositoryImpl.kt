/*
 * Wraps every subscriber account call the app makes (config, login, profiles, devices, passwords,
 * parental control and image upload) behind one injected singleton. Each method builds a request
 * body from its arguments, whether a string map, a JSON request body or a multipart part, and runs
 * the call through safeApiCall, which routes the result to the caller's success or apiError
 * callback. Most calls go through subscriberApi; image upload goes through imageUploadApi. Both
 * build their base URL from the base app config in PrefManager the first time they are used. The
 * two login paths also write the returned session and refresh tokens into PrefManager before
 * handing the result back.
 */
package com.api.RepositoryImpl

import android.content.Context
import com.api.PrefManager
import com.android.R
import com.api.apiutils.createRetrofit
import com.api.apiutils.getDeviceModel
import com.api.apiutils.getManufacturer
import com.api.apiutils.getVersion
import com.api.apiutils.isNotNull
import com.api.apiutils.isOnline
import com.api.apiutils.getDeviceType
import com.api.apiutils.jsonObject
import com.api.apiutils.safeApiCall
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
import com.api.model.subscriber.Pin
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.ApiError
import com.api.network.api.SubscriberInterface
import com.api.repository.SubscriberRepository
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.text.removeSuffix

/**
 * Singleton repository whose two Retrofit services are built lazily from the injected OkHttpClient
 * and Gson. The base URL is read only once, so the base app config must already be stored in
 * PrefManager before the first call, and later config changes do not reach an existing instance.
 */
@Singleton
class SubscriberRepositoryImpl @Inject constructor(
    @Named("DefaultRetrofit") baseRetrofit: Retrofit,
    okHttpClient: OkHttpClient,
    gson: Gson,
    @ApplicationContext private val context: Context,
    private val prefManager:PrefManager
): SubscriberRepository  {

    /**
     * Touching subscriberApi here triggers its lazy construction, so this call can fix the base
     * URL for the rest of the process.
     */
    override suspend fun fetchAppColors(url: String) = subscriberApi.getAppColors(url)

    // Falls back to the default host when the base config has no path
    internal val subscriberApi: SubscriberInterface by lazy {
        // A null stored config or any null link in configuration.paths.vsms leads to the
        // hard-coded default.
        val baseAppConfig = prefManager.getBaseAppConfig()
        val vsms = baseAppConfig?.configuration?.paths?.vsms?:"https://vsms.example/prodv3/"
         createRetrofit(vsms, okHttpClient, gson).create(SubscriberInterface::class.java)
    }

    /**
     * Separate service for uploads, so images can go to a different host than every other call
     * while sharing the same client and Gson.
     */
    private val imageUploadApi: SubscriberInterface by lazy {
        val baseAppConfig = prefManager.getBaseAppConfig()
        val imageUpload = baseAppConfig?.configuration?.paths?.imageUpload?:"https://vsms.example/prodv3/"
         createRetrofit(imageUpload, okHttpClient, gson).create(SubscriberInterface::class.java)
    }


    /**
     * Unlike the callback overload below, this form has no safeApiCall wrapper, so network or
     * parse exceptions reach the caller directly.
     */
    override suspend fun fetchBaseConfig(url: String): BaseConfig {
        return subscriberApi.fetchAppConfig(url)
    }
    /**
     * Callback form of the same request; failures arrive as ApiError through error instead of
     * being thrown.
     */
    override suspend fun fetchBaseConfig(
        url: String,
        success: (BaseConfig) -> Unit,
        error: (ApiError) -> Unit
    ) {
        safeApiCall(
            apiCall = { subscriberApi.fetchAppConfig(url) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * Sends exactly one lookup key: email for LookUpType.EMAIL, mobileno for any other type. If
     * that value is null, the map is empty and the request is still made.
     */
    override suspend fun verifyUser(
        email: String?,
        mobileNo: String?,
        lookUpType: LookUpType,
        success: suspend (VerifyUser) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        val map = HashMap<String, String>()
        if (lookUpType == LookUpType.EMAIL)
            email?.let { map["email"] = it }
        else mobileNo?.let { map["mobileno"] = it }

        safeApiCall(
            apiCall = { subscriberApi.verifyUser(map) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }
    /**
     * The path literal is trimmed of its trailing slash before the call, so "subscriberv2/v1/"
     * becomes "subscriberv2/v1".
     */
    override suspend fun getSubscriber(success: (Subscriber?) -> Unit, apiError: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.getSubscriber("subscriberv2/v1/".removeSuffix("/")) },
            success = { success(it) },
            apiError = { apiError(it) },
        )
    }

    override suspend fun getListProfiles(success: (ProfileList) -> Unit, apiError: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.listProfile() },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    /**
     * A null profile, or one with no profileId, sends an empty id. The pin is wrapped in a Pin
     * body and may itself be null.
     */
    override suspend fun switchProfile(
        profile: Profile?,
        pin: String?,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit,
        resetSession: String?
    ) {
        safeApiCall(
            apiCall = { subscriberApi.changeProfile(profile?.profileId ?: "", Pin(profilepin = pin), resetSession) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

   /**
    * Builds an ordered form of device details plus credentials. It fails fast with
    * ApiError.noInternet() and no request when context.isOnline() reports no connection.
    */
   override suspend fun login(
        email: String?,
        password: String?,
        mobileNo: String?,
        otp: String?,
        googleToken: String?,
        facebookToken: String?,
        lookUpType: LookUpType,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit,
        textCharacter: String?,
        referenceId: String?
    ) {
        if (!context.isOnline()) {
            apiError(ApiError.noInternet())
            return
        }
        // LinkedHashMap keeps the fields in the order inserted below, so device fields always come
        // before credentials.
        val map = LinkedHashMap<String, String>()
        map["devicetype"] = getDeviceType(context)
        // A missing country code is sent as an empty string rather than omitted.
        map["country"] = prefManager.getCountryCode()?:""
        map["deviceos"] = context.getString(R.string.android)
        map["model"] = getDeviceModel()
        map["make"] = getManufacturer()
        map["version"] = getVersion()

        // Only the identifier that matches lookUpType is sent, and an empty string counts as
        // absent. For example, EMAIL with email "" and mobileNo "123" sends neither key.
        if (lookUpType == LookUpType.EMAIL)
            email?.let { if (it.isNotEmpty()) it else null }?.let { map["email"] = it }

        if (lookUpType == LookUpType.MOBILE)
            mobileNo?.let { if (it.isNotEmpty()) it else null }?.let { map["mobileno"] = it }

        password?.let { if (it.isNotEmpty()) it else null }?.let { map["password"] = it }
        otp?.let { if (it.isNotEmpty()) it else null }?.let { map["otp"] = it }
        // Social tokens are added whenever they are non-null, even when empty, unlike email,
        // password and otp above.
        googleToken?.let { map["gtoken"] = it }
        facebookToken?.let { map["fbtoken"] = it }
        // The captcha is sent as a JSON string such as {"text":"abc","referenceid":"r1"}. org.json
        // drops the referenceid key when referenceId is null.
        if(textCharacter.isNotNull())
            map["captcha"] = JSONObject().put("text", textCharacter).put("referenceid",referenceId).toString()
        // Both tokens are stored before the caller's success runs, so the callback can rely on the
        // new session already being saved.
        safeApiCall(
            apiCall = { subscriberApi.login(map) },
            success = { t: Success ->
                prefManager.setSessionJWT(t.value)
                prefManager.setRefreshJWT(t.refreshtoken)
                success(t)}  ,
            apiError = { apiError(it) }
        )
    }

    /**
     * Same shape as login, with extra account fields. Its captcha is passed through as given
     * instead of being built from text and reference id.
     */
    override suspend fun dhlogin(
        dhusertype: DhUserType?,
        dhlogintype: DhLoginType?,
        customerid: String?,
        email: String?,
        password: String?,
        mobileNo: String?,
        otp: String?,
        subscribername: String?,
        googleToken: String?,
        facebookToken: String?,
        captcha: String?,
        enforceotp: Boolean?,
        lookUpType: LookUpType,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        if (!context.isOnline()) {
            apiError(ApiError.noInternet())
            return
        }
        val map = LinkedHashMap<String, String>()
        // dhusertype is sent by its displayName, while dhlogintype is sent by its name, so the two
        // enums serialize differently.
        dhusertype?.let { if (it.isNotNull()) it else null }?.let {  map["dhusertype"] = it.displayName }
        dhlogintype?.let{if (it.isNotNull()) it else null }?.let {  map["dhlogintype"] = it.name }
        customerid?.let { if (it.isNotNull()) it else null }?.let {   map["customerid"] = it }
        subscribername?.let { if (it.isNotNull()) it else null }?.let {   map["subscribername"] = it }
        if (lookUpType == LookUpType.EMAIL)
            email?.let { if (it.isNotEmpty()) it else null }?.let { map["email"] = it }

        if (lookUpType == LookUpType.MOBILE)
            mobileNo?.let { if (it.isNotEmpty()) it else null }?.let { map["mobileno"] = it }

        password?.let { if (it.isNotEmpty()) it else null }?.let { map["password"] = it }
        otp?.let { if (it.isNotEmpty()) it else null }?.let { map["otp"] = it }
        googleToken?.let { map["gtoken"] = it }
        facebookToken?.let { map["fbtoken"] = it }
        captcha?.let {  map["captcha"] = it }
        // The Boolean goes out as the string "true" or "false". A null value leaves the key out.
        enforceotp?.let {  map["enforceotp"] = it.toString() }

        // As in login, both tokens from the response are saved to PrefManager before success is
        // invoked.
        safeApiCall(
            apiCall = { subscriberApi.dhlogin(map) },
            success = { t: Success ->
                prefManager.setSessionJWT(t.value)
                prefManager.setRefreshJWT(t.refreshtoken)
                success(t)} ,
            apiError = { apiError(it) }
        )
    }

    /**
     * There is no lookup type here, so both email and mobileno are sent when both are non-empty.
     * There is no online check before the call.
     */
    override suspend fun resendOtp(email: String?, mobileNo: String?, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        val map = LinkedHashMap<String, String>()
        email?.let { if (it.isNotEmpty()) it else null }?.let { map["email"] = it }
        mobileNo?.let { if (it.isNotEmpty()) it else null }?.let { map["mobileno"] = it }

        safeApiCall(
            apiCall = { subscriberApi.resend(map) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    /**
     * A LookUpType other than EMAIL or MOBILE sends no identifier at all.
     */
    override suspend fun forgotPassword(
        lookUpType: LookUpType,
        userData: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit,
        textCharacter: String?,
        referenceId: String?,
        captcha: String?
    ) {
        val map = HashMap<String, String>()
        if (lookUpType == LookUpType.EMAIL)
            map["email"] = userData
        if (lookUpType == LookUpType.MOBILE)
            map["mobileno"] = userData
        captcha?.let { map["captcha"]= it }
        // When textCharacter passes isNotNull, the JSON captcha replaces any raw captcha set on
        // the line above, so the raw value only survives when no text is given.
        if(textCharacter.isNotNull())
            map["captcha"] = JSONObject().put("text", textCharacter).put("referenceid",referenceId).toString()
        safeApiCall(
            apiCall = { subscriberApi.forgotPassword(map) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    override suspend fun confirmForgotPassword(
        lookUpType: LookUpType,
        userData: String?,
        otp: String?,
        password: String?,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        // The JSON object is built once, outside the call; the request body is created inside
        // apiCall, so any failure there also goes to apiError.
        val json = jsonObject {
            if (lookUpType == LookUpType.EMAIL) put("email",userData)
            if (lookUpType == LookUpType.MOBILE) put("mobileno",userData)
            put("otp",otp)
            put("password",password)
        }

        safeApiCall(
            apiCall = {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
                subscriberApi.confirmForgotPassword(requestBody)
            },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    override suspend fun logoutUser(success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.logout() },
            success = { success(it) },
            apiError = {  apiError(it) }
        )
    }

    override suspend fun verifyDevicePin(devicePin: String, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.verifyDevicePin(devicePin) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    /**
     * Failures are reported through error, the same way as every other safeApiCall wrapper here.
     */
    override suspend fun deleteProfile(profileId: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.deleteProfile(profileId) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    override suspend fun changePassword(map: HashMap<String, String>, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.changePassword(map) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    override suspend fun deleteAccount(map: HashMap<String, String>, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.deleteAccountDetails(map) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    override suspend fun verifyOtpDeleteAccount(otp: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        val map = HashMap<String, String>()
        map["otp"] = otp
        
        // The server receives only this JSON body with the single otp field.
        val json = jsonObject { put("otp",otp) }
        
        safeApiCall(
            apiCall = {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
                subscriberApi.accountDeleteVerifyOtp(requestBody)
            },
            success = { success(it) },
            apiError = { error(it) }
        )
    }

    /**
     * Like the plain fetchBaseConfig, this has no safeApiCall wrapper, so exceptions propagate to
     * the caller.
     */
    override suspend fun faqList(url: String): FaqList {
        return subscriberApi.faqList(url)
    }

    override suspend fun updateProfile(updateSubscriber: UpdateSubscriber, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.updateProfile(updateSubscriber) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    override suspend fun createProfile(profile: HashMap<String, String>, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.createProfile(profile) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }

    /**
     * The file is always labelled image/jpeg and sent under the form field "filename" with its own
     * name. The request uses imageUploadApi, not subscriberApi.
     */
    override suspend fun uploadImage(imageFile: File, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), imageFile)
        val filePart = MultipartBody.Part.createFormData("filename", imageFile.name, requestBody)
        safeApiCall(
            apiCall = { imageUploadApi.uploadProfileImage(filePart) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * page is passed straight to the service, so paging rules are set by the server.
     */
    override suspend fun getDeviceList(page:Int, success: (DeviceList) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.getDeviceList(page)},
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    override suspend fun updateDevice(
        device: Device,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        // A device without a deviceid is updated against an empty id, while the full device is
        // still sent as the body.
        safeApiCall(
            apiCall = { subscriberApi.updateDevice(device.deviceid ?: "", device) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }
    override suspend fun getParentalControlStatus(success: (ParentalControlResponse) -> Unit, apiError: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.getParentalControlStatus() },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }
    /**
     * Sends only otp_type through the same deleteAccountDetails call that deleteAccount uses.
     */
    override suspend fun sendOtp(otpType: String, isReset: Boolean?, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        val map = HashMap<String, String>()
        map["otp_type"] = otpType

        safeApiCall(
            apiCall = { subscriberApi.deleteAccountDetails(map) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * Not part of SubscriberRepository, so callers need this concrete class to reach it.
     */
    suspend fun resetPin(profileId: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.resetPin(profileId) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * Also outside the interface. otp and pin go to the service as separate arguments, not as a
     * map.
     */
    suspend fun changePin(otp: String, pin: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        safeApiCall(
            apiCall = { subscriberApi.changePin(otp, pin) },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * isReset == true picks the reset endpoint; false or null picks the plain set endpoint. Both
     * receive the same map, whose keys are "pin" and upper-case "OTP".
     */
    override suspend fun setParentalControlPin(pin: String, otp: String, isReset: Boolean?, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        val map = HashMap<String, String>()
        map["pin"] = pin
        map["OTP"] = otp

        safeApiCall(
            apiCall = {
                if (isReset == true) subscriberApi.updateResetParentalControlPin(map)
                else subscriberApi.setParentalControlPin(map)
            },
            success = { success(it) },
            apiError = { error(it) }
        )
    }
    /**
     * parentalControl is sent as the given string, with no conversion to a Boolean.
     */
    override suspend fun enableDisableParentalControl(parentalControl: String, pin: String, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {

        val json = jsonObject {
            put("parentalcontrol",parentalControl)
            put("pin",pin)
        }
        safeApiCall(
            apiCall = {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
                subscriberApi.enableDisableParentalControl(requestBody)
            },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }
    /**
     * profileId goes in the call while the rating travels in a JSON body under the key
     * "pgratting", spelled as written.
     */
    override suspend fun updatePgRating(
        profileId: String,
        pgRating: String,
        success: (Success) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        val json = jsonObject { put("pgratting",pgRating) }

        safeApiCall(
            apiCall = {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
                subscriberApi.updatePgRating(profileId, requestBody)
            },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }

    /**
     * Checks a profile pin through the parental-control pin service, with a body of just {"pin":
     * pin}.
     */
    override suspend fun verifyProfilePin(pin: String, success: (Success) -> Unit, apiError: (ApiError) -> Unit) {
        val map = HashMap<String, String>()
        map["pin"] = pin
        safeApiCall(
            apiCall = {subscriberApi.verifyParentalControlPin(map) },
            success = { success(it) },
            apiError = { apiError(it) }
        )
    }
}
