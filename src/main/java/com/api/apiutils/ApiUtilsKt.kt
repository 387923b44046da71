/*
 * Gathers app-wide helpers: connectivity checks on the active network, toast and store shortcuts,
 * epoch-second clocks, age and date conversion, indexed request parameters, Retrofit setup,
 * payment mode codes and the device ID. The safeApiCall variants run a suspend request and turn
 * each failure kind into an ApiError, either as a returned ApiState or through callbacks, while
 * letting cancellation propagate. The functions keep no shared state and read everything from
 * their arguments or the given Context.
 */
package com.api.apiutils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.net.NetworkCapabilities
import android.provider.Settings

import com.api.network.ApiError
import com.api.network.ApiState
import com.api.network.parseApiError
import com.google.gson.Gson

import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CancellationException

import okhttp3.OkHttpClient

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun isNetworkAvailable(context: Context): Boolean {

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Returns false when there is no active network or its capabilities are unavailable; only the
    // INTERNET capability is checked, not whether the network was validated.
    val nw = connectivityManager.activeNetwork ?: return false
    val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
    return when {
        actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
        else -> false
    }
}

fun isConnectedToWifiNetwork(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val nw = connectivityManager.activeNetwork ?: return false
    val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
    // True only when the active network runs over Wi-Fi, so a Wi-Fi network that is not the active
    // one still yields false.
    return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

fun Context.isOnline(): Boolean = isNetworkAvailable(this)

fun Context.toast(message: String) = ToastUtil.toast(this, message)

/**
 * runOnUiThread runs the toast at once when already on the UI thread, otherwise posts it there.
 */
fun Activity.showToastOnMainThread(message: String) = runOnUiThread { toast(message) }

// Opens this app's page in the store app; without one, nothing happens.
fun openAppInPlayStore(activity: Activity) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    } catch (e: ActivityNotFoundException) {
    }
}

fun isNull(value: Any?): Boolean = value == null

fun isNotNull(value: Any?): Boolean = value != null

fun currentUTCTime(): Long {
    // Integer division truncates to whole epoch seconds, e.g. 1,700,000,000,999 ms becomes
    // 1,700,000,000.
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
}

fun currentTime(): Long {
    return Calendar.getInstance().timeInMillis / 1000
}

fun String.encrypt(): String {
    // The !! throws a NullPointerException if Security.encrypt returns null.
    return Security.encrypt("YOUR_16_BYTE_KEY", this, "AES")!!
}

// Builds indexed parameters such as key[0], key[1] from the non-empty entries
fun List<String>?.generateListarams(key: String): MutableMap<String, String> {
    val composeRetreatParamList = mutableMapOf<String, String>()
    this?.forEachIndexed { index, s ->
        if (s.isNotEmpty())
            // Indices come from the original list, so skipped empty entries leave gaps: ["a", "",
            // "c"] with key "ids" gives ids[0]=a and ids[2]=c; a null list gives an empty map.
            composeRetreatParamList["${key}[$index]"] = s
    }

    return composeRetreatParamList
}

fun getAge(birthDate: Calendar?): Int {

    if (birthDate.isNull()) return 0

    var age = 0
    try {
        val today = Calendar.getInstance()

        val todayYear = today.get(Calendar.YEAR)
        val todayDayOfYear = today.get(Calendar.DAY_OF_YEAR)
        val todayMonth = today.get(Calendar.MONTH)
        val todayDate = today.get(Calendar.DAY_OF_MONTH)

        val dob = birthDate

        val dobYear = dob!![Calendar.YEAR]
        val dobDayOfYear = dob[Calendar.DAY_OF_YEAR]
        val dobMonth = dob[Calendar.MONTH]
        val dobDate = dob[Calendar.DAY_OF_MONTH]

        // Starts from the calendar-year difference and may lower it by one; e.g. dob day of year
        // 200 and today day 100 give 200-100=100, which is above 3, so 24 becomes 23.
        age = todayYear - dobYear

        if ((dobDayOfYear - todayDayOfYear) <= 3) {
            if ((dobMonth <= todayMonth)) {
                if (dobMonth == todayMonth) {
                    if (dobDate > todayDate) {
                        age--
                    }
                }
            } else {
                age--
            }
        } else {
            age--
        }
    } catch (e: NullPointerException) {
    }

    return age
}

fun toCalendar(date: Date?): Calendar? {
    if (date.isNull()) {
        return null
    }

    val calender = Calendar.getInstance()
    calender.time = date!!
    return calender
}

suspend fun <T : Any> safeApiCall(
    apiCall: suspend () -> T,
    parseError: (String?) -> ApiError
): ApiState<T, ApiError> {
    // Every outcome is wrapped; HTTP errors pass the raw error body, possibly null, to the
    // caller's parser, and all other failures get code 0 with the exception message or an empty
    // string.
    return try {
        val result = apiCall()
        ApiState.Success(result)
    } catch (throwable: Throwable) {
        when (throwable) {
            is CancellationException -> throw throwable
            is HttpException -> {
                val errorBody = throwable.response()?.errorBody()?.string()
                ApiState.Fail(parseError(errorBody))
            }
            is IOException -> {
                ApiState.Fail(ApiError(0, throwable.message ?: ""))
            }
            else -> {
                ApiState.Fail(ApiError(0, throwable.message ?: ""))
            }
        }
    }
}

suspend fun <T : Any> safeApiCall(
    apiCall: suspend () -> T,
    success: suspend (T) -> Unit,
    apiError: suspend (ApiError) -> Unit
) {
    try {
        // The success callback runs inside the try, so an exception it throws is also routed to
        // apiError.
        success.invoke(apiCall())
    }catch(e:HttpException){
        val errorBody = e.response()?.errorBody()?.string()
        with(errorBody.parseApiError()){
            // Error reasons mentioning "jwt" or "Invalid Authorization" are replaced with a
            // generic message before reaching the callback.
            if(this?.reason?.contains("jwt") == true || this?.reason?.contains("Invalid Authorization") == true){
                this.reason = "Please try after sometime"
            }
            // When the body cannot be parsed, an error built from the HTTP status code is reported
            // instead.
            apiError.invoke(this ?: ApiError.error(e.code()))
        }
    }catch(e: IOException){
        apiError.invoke(ApiError(0, e.message ?: ""))
    }catch(e: CancellationException){
        throw e
    }catch(e: Throwable){
        apiError.invoke(ApiError(0, e.message ?: ""))
    }
}

suspend fun <T : Any> safeApiCall2(
    apiCall: suspend () -> T,
    success: suspend (T) -> Unit,
    error: suspend (ApiError) -> Unit
) {
    try {
        // Same flow and reason rewriting as the callback form of safeApiCall, with the error
        // callback named error.
        success.invoke(apiCall())
    }catch(e:HttpException){
        val errorBody = e.response()?.errorBody()?.string()
        with(errorBody.parseApiError()){
            if(this?.reason?.contains("jwt") == true || this?.reason?.contains("Invalid Authorization") == true){
                this.reason = "Please try after sometime"
            }
            error.invoke(this ?: ApiError.error(e.code()))
        }
    }catch(e: IOException){
        error.invoke(ApiError(0, e.message ?: ""))
    }catch(e: CancellationException){
        throw e
    }catch(e: Throwable){
        error.invoke(ApiError(0, e.message ?: ""))
    }
}

fun createRetrofit(
    baseUrl: String,
    okHttpClient: OkHttpClient,
    gson: Gson
): Retrofit
{
    // Retrofit requires baseUrl to end with "/"; otherwise build setup throws
    // IllegalArgumentException.
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

fun transactionMode(identifier: String?): String {
    // Matching is exact and case-sensitive, so null, "Wallet" or any unlisted value yields "CC".
    return when (identifier) {
        "wallet" -> "WA"
        "netbanking" -> "NB"
        "upi" -> "UPI"
        "DC" -> "DC"
        else -> "CC"
    }
}

fun getLocalDeviceID(context: Context): String {
    // ANDROID_ID is scoped per signing key and user on Android 8 and later, so different apps see
    // different values.
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
