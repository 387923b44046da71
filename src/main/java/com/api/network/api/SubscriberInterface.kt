/*
 * Declares Retrofit suspend endpoints for subscriber accounts: login and logout, password
 * recovery, app config and colors, profiles and their pins, devices, account deletion, image
 * upload, parental control and code resend. Calls made within a signed-in session carry
 * @Auth(AuthType.SESSION). Pre-login calls and most parental-control changes carry plain @Auth,
 * and the @Url config, color and FAQ fetches carry neither. Each call returns the parsed model.
 */
package com.api.network.api

import com.api.model.AppColors
import com.api.model.FaqList
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.config.BaseConfig
import com.api.model.parentalcontrol.ParentalControlResponse
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import com.api.model.subscriber.Pin
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.api.network.annotation.Auth
import com.api.network.annotation.AuthType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SubscriberInterface {

    /**
     * Each map entry is sent as a form field in the POST body.
     */
    @Auth
    @POST("subscriberv2/v1/dhlogin")
    @FormUrlEncoded
    suspend fun dhlogin(@FieldMap map: Map<String, String>): Success

    /**
     * Login is a GET, so every map entry travels as a URL query parameter rather than in a body.
     */
    @Auth
    @GET("subscriberv2/v1/login")
    suspend fun login(@QueryMap map: Map<String, String>): Success

    @Auth(AuthType.SESSION)
    @GET("subscriberv2/v1/logout")
    suspend fun logout(): Success

    /**
     * Sends form fields, while confirmForgotPassword sends a JSON body to the same path with PUT.
     */
    @Auth
    @POST("subscriberv2/v1/forgotpassword")
    @FormUrlEncoded
    suspend fun forgotPassword(@FieldMap map: Map<String, String>): Success

    /**
     * The declared Content-Type replaces whatever media type the passed body carries.
     */
    @Auth
    @PUT("subscriberv2/v1/forgotpassword")
    @Headers("Content-Type: application/json")
    suspend fun confirmForgotPassword(@Body requestBody: RequestBody): Success

    @GET
    suspend fun fetchAppConfig(@Url url: String): BaseConfig

    /**
     * apipath is inserted unencoded, so slashes in it become path separators before /subscriber.
     */
    @Auth(AuthType.SESSION)
    @GET("{apipath}/subscriber")
    suspend fun getSubscriber(@Path(value = "apipath", encoded = true) apipath: String): Subscriber

    /**
     * Posts a single profile's ID to the resetpin endpoint.
     */
    @Auth(AuthType.SESSION)
    @FormUrlEncoded
    @POST("subscriberv2/v1/profile/resetpin")
    suspend fun resetPin(
        @Field("profileid") profileId: String
    ): Success

    /**
     * pin is serialized by the converter as JSON. A null resetsession is left out of the URL.
     */
    @Auth(AuthType.SESSION)
    @Headers("Content-Type:application/json")
    @PUT("subscriberv2/v1/profile/{profileId}")
    suspend fun changeProfile(
        @Path("profileId") profileId: String,
        @Body pin: Pin,
        @Query("resetsession") resetSession: String?
    ): Success

    /**
     * Map entries become the new profile's form fields.
     */
    @Auth(AuthType.SESSION)
    @FormUrlEncoded
    @POST("subscriberv2/v1/profile")
    suspend fun createProfile(
        @FieldMap map: Map<String, String>
    ): Success

    /**
     * Posts the otp and the new pin to confirmresetpin, which sits beside resetPin's path.
     */
    @Auth(AuthType.SESSION)
    @FormUrlEncoded
    @POST("subscriberv2/v1/profile/confirmresetpin")
    suspend fun changePin(
        @Field("otp") otp: String,
        @Field("pin") pin: String
    ): Success

    /**
     * profileId is percent-encoded into the path, and no body is sent.
     */
    @Auth(AuthType.SESSION)
    @DELETE("subscriberv2/v1/profile/{profileId}")
    suspend fun deleteProfile(
        @Path("profileId") profileId: String
    ): Success

    /**
     * Posts the pin as a form field to the pairdevice endpoint.
     */
    @Auth(AuthType.SESSION)
    @FormUrlEncoded
    @POST("subscriberv2/v1/profile/pairdevice")
    suspend fun verifyDevicePin(@Field("pin") pin: String): Success

    /**
     * updateProfile and changePassword both PUT to subscriberv2/v1/subscriber. This one sends the
     * model as JSON, and changePassword sends form fields.
     */
    @Auth(AuthType.SESSION)
    @PUT("subscriberv2/v1/subscriber")
    @Headers("Content-Type:application/json")
    suspend fun updateProfile(@Body updateSubscriber: UpdateSubscriber): Success

    @Auth(AuthType.SESSION)
    @PUT("subscriberv2/v1/subscriber")
    @FormUrlEncoded
    suspend fun changePassword(@FieldMap map: Map<String, String>): Success

    @GET
    suspend fun getAppColors(@Url url: String): AppColors

    @GET
    suspend fun faqList(@Url url: String): FaqList

    @Auth(AuthType.SESSION)
    @GET("subscriberv2/v1/profile")
    suspend fun listProfile(): ProfileList

    /**
     * The trailing slash in the path is kept as written, and map entries become query parameters.
     */
    @Auth
    @GET("subscriberv2/v1/verifyuser/")
    suspend fun verifyUser(@QueryMap map: Map<String, String>): VerifyUser

    /**
     * page is required here, unlike the nullable paging in the payment calls.
     */
    @Auth(AuthType.SESSION)
    @GET("subscriberv2/v1/device")
    suspend fun getDeviceList(@Query("page") page: Int): DeviceList

    /**
     * Sends a GET to subscriber/otp, with map entries as query parameters.
     */
    @Auth(AuthType.SESSION)
    @GET("subscriberv2/v1/subscriber/otp")
    suspend fun deleteAccountDetails(@QueryMap map: Map<String, String>): Success

    @Auth(AuthType.SESSION)
    @HTTP(method = "DELETE", path = "subscriberv2/v1/subscriber/delete", hasBody = true)
    suspend fun accountDeleteVerifyOtp(@Body requestBody: RequestBody): Success

    /**
     * The device model is sent as JSON to the path for the given device id.
     */
    @Auth(AuthType.SESSION)
    @Headers("Content-Type:application/json")
    @PUT("subscriberv2/v1/device/{dId}")
    suspend fun updateDevice(@Path("dId") id: String, @Body device: Device): Success

    @Auth(AuthType.SESSION)
    @Multipart
    @POST("image/v1/upload")
    suspend fun uploadProfileImage(@Part filename: MultipartBody.Part): Success

    @Auth(AuthType.SESSION)
    @GET("subscriberv2/v1/parentalcontrol")
    suspend fun getParentalControlStatus(): ParentalControlResponse

    /**
     * Enables or disables parental control with a caller-built body sent as JSON.
     */
    @Auth
    @PUT("subscriberv2/v1/parentalcontrol")
    @Headers("Content-Type: application/json")
    suspend fun enableDisableParentalControl(@Body requestBody: RequestBody): Success

    @Auth
    @POST("subscriberv2/v1/parentalcontrol/verify")
    @FormUrlEncoded
    suspend fun verifyParentalControlPin(@FieldMap map: Map<String, String>): Success

    /**
     * profileId goes into the path, and the caller-built JSON body carries the rating change.
     */
    @Auth
    @PUT("subscriberv2/v1/parentalcontrol/{profileid}")
    @Headers("Content-Type: application/json")
    suspend fun updatePgRating(
        @Path("profileid") profileId: String,
        @Body requestBody: RequestBody
    ): Success

    /**
     * Resetting and setting the parental pin both send map entries as form fields, to different
     * paths.
     */
    @Auth
    @POST("subscriberv2/v1/parentalcontrol/reset")
    @FormUrlEncoded
    suspend fun updateResetParentalControlPin(@FieldMap map: Map<String, String>): Success

    @Auth
    @POST("subscriberv2/v1/parentalcontrol")
    @FormUrlEncoded
    suspend fun setParentalControlPin(@FieldMap map: Map<String, String>): Success

    /**
     * This is the only v2 path here, and map entries are sent as form fields.
     */
    @Auth
    @POST("subscriberv2/v2/resend")
    @FormUrlEncoded
    suspend fun resend(@FieldMap map: Map<String, String>): Success
}
