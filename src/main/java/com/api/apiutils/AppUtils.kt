/*
 * Shared top-level helpers for formatting durations and timestamps, sizing views from screen
 * width, reading device and OS details, naming locales, validating input, choosing localized
 * titles and recompressing images. Apart from the clock, Build fields and Context resources they
 * read, the functions keep no state. Each date helper builds its own SimpleDateFormat on every
 * call, and the ISO parsers expect UTC text with milliseconds and a literal Z. timeInUtcFormat
 * relies on convertTo24Hour to turn the current UTC time into an hour. compressImageFile must run
 * inside a coroutine; it moves its work to Dispatchers.IO itself.
 */
package com.api.apiutils

import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import com.api.model.BanglaContent
import com.api.model.Programmes
import com.api.model.subscriber.DeviceType
import com.api.model.screenConfig.Rail
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

const val SECONDS_IN_HOUR = 3600
const val MINUTES_IN_HOUR = 60

fun random1to20(): Int {
    return (1..20).random()
}

/**
 * Rounds to whole seconds and drops any zero part. Seconds appear only when nonzero or when
 * nothing else was added, so 3725.4 gives "1hr 2m 5s", 3600 gives "1hr" and 0 gives "0s".
 */
fun formatHmsCompact(totalSeconds: Float): String {
    val seconds = totalSeconds.roundToInt()
    val hours = seconds / SECONDS_IN_HOUR
    val minutes = (seconds % SECONDS_IN_HOUR) / MINUTES_IN_HOUR
    val remainingSeconds = seconds % MINUTES_IN_HOUR

    return buildList {
        if (hours > 0) add("${hours}hr")
        if (minutes > 0) add("${minutes}m")
        if (remainingSeconds > 0 || isEmpty()) add("${remainingSeconds}s")
    }.joinToString(" ")
}

/**
 * Tablets always use 23% and ignore percent. widthPixels, when given, replaces the real display
 * width, so a phone 1080 px wide gives 324. A null context gives 0.
 */
fun Context?.getWidthPortrait(percent: Float = 0.30f, widthPixels: Int? = null): Int {
    if (this == null) return 0
    val displayWidth = widthPixels ?: this.resources.displayMetrics.widthPixels
    return (displayWidth * if (isTablet()) 0.23f else percent).toInt()
}

/**
 * Same as the portrait variant, but tablets use 32% and phones default to 44%.
 */
fun Context?.getWidthLandscape(percent: Float = 0.44f, widthPixels: Int? = null): Int {
    if (this == null) return 0
    val displayWidth = widthPixels ?: this.resources.displayMetrics.widthPixels
    return (displayWidth * if (isTablet()) 0.32f else percent).toInt()
}

/**
 * Large and xlarge screen buckets count as tablets. A null context is never a tablet.
 */
fun Context?.isTablet(): Boolean =
    this != null &&
            ((resources.configuration.screenLayout and
                    android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE)

/**
 * Small and normal buckets count here, and so does an undefined size of 0.
 */
fun Context?.isMobile(): Boolean =
    this != null &&
            ((this.resources.configuration.screenLayout and
                    android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) <=
                    android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL)

fun <T> T?.isNull(): Boolean {
    return this == null
}

fun <T> T?.isNotNull(): Boolean {
    return this != null
}

fun jsonArray(init: JSONArray.() -> Unit) = JSONArray().apply(init)

fun jsonObject(init: JSONObject.() -> Unit) = JSONObject().apply(init)

fun getDeviceModel(): String = Build.MODEL

fun getManufacturer(): String = Build.MANUFACTURER

fun getVersion(): String = Build.VERSION.RELEASE

/**
 * Returns the enum constant's name, either TABLET or MOBILE.
 */
fun getDeviceType(context: Context): String = (if (context.isTablet()) DeviceType.TABLET else DeviceType.MOBILE).name

/**
 * An app with no versionName yields an empty string.
 */
fun Context.getAppVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

// Topic suffixes for push messages sent to every install and to every install on this OS
const val broadcast = "broadcast"
const val deviceOS = "android"


/**
 * Reified T keeps generic arguments, such as List<Rail>, in the Type passed to Gson.
 */
inline fun <reified T> toTypeToken(): Type {
    return object : TypeToken<T>() {}.type
}

fun intentFilter(vararg actions: String): IntentFilter {
    val intentFilter = IntentFilter()
    actions.forEach { intentFilter.addAction(it) }
    return intentFilter
}

fun isLollipopMrOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
}

fun isLollipopOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

fun isMarshmallowOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

fun isNougatOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

fun isOreoOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

fun isOreoMrOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
}

fun isPieOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

fun displayLanguage(languageCode: String?): String {
    if (languageCode.isNullOrEmpty()) return ""
    // forLanguageTag parses BCP 47 tags such as "en-US"; the older constructor treats the whole
    // string as a language code.
    val locale = if (isLollipopOrHigher())
        Locale.forLanguageTag(languageCode) else Locale(languageCode)
    return locale.displayName
}

/**
 * With an empty language, only the region is set, so "US" gives "United States" when the default
 * locale is English.
 */
fun displayCountry(countryCode: String?): String? {
    if (countryCode.isNullOrEmpty()) return null
    val locale = Locale("", countryCode)
    return locale.displayCountry
}

fun Long.toMillis(): Long = this * 1000

/**
 * duration is a count of seconds as text. BigDecimal accepts a fraction, and toLong truncates it,
 * so "3725.9" gives "1hr 2min 5secs". Text that is not a number throws NumberFormatException.
 */
fun convertToHourMinuteSeconds(
    duration: String,
    pattern: String = "%dhr %dmin %dsecs"
): String {
    val convertedMinutes = BigDecimal(duration).toLong().toInt()
    val hours = convertedMinutes / SECONDS_IN_HOUR
    val minutes = (convertedMinutes - (hours * SECONDS_IN_HOUR)) / MINUTES_IN_HOUR
    val seconds = convertedMinutes - (hours * SECONDS_IN_HOUR) - (minutes * MINUTES_IN_HOUR)
    return String.format(Locale.ENGLISH, pattern, hours, minutes, seconds)
}

/**
 * Seconds are dropped, so "7199" gives "1hr 59min".
 */
fun convertToHourMinute(
    duration: String,
    pattern: String = "%dhr %dmin"
): String {
    val convertedMinutes = BigDecimal(duration).toLong().toInt()
    val hours = convertedMinutes / SECONDS_IN_HOUR
    val minutes = (convertedMinutes - (hours * SECONDS_IN_HOUR)) / MINUTES_IN_HOUR
    return String.format(Locale.ENGLISH, pattern, hours, minutes)
}

/**
 * Truncates to whole hours, so "7199" gives "1hr".
 */
fun convertToHour(
    duration: String,
    pattern: String = "%dhr"
): String {
    val convertedMinutes = BigDecimal(duration).toLong().toInt()
    val hours = convertedMinutes / SECONDS_IN_HOUR
    return String.format(Locale.ENGLISH, pattern, hours)
}

/**
 * The top-level domain must be 2 to 6 letters long.
 */
fun String.isValidEmail(): Boolean {
    return this.matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"))
}

/**
 * Digits with an optional leading plus pass the first check, so spaces and dashes fail before
 * libphonenumber runs. countryCode is the region used for numbers that lack a plus prefix. Parse
 * errors return false.
 */
fun String.isValidPhoneNumber(countryCode: String): Boolean {
    val phoneUtil = PhoneNumberUtil.getInstance()
    if (isEmpty()) return false
    if (!matches("""^\+?\d+$""".toRegex())) return false
    return try {
        val phoneNumber = phoneUtil.parse(this, countryCode)
        phoneUtil.isValidNumber(phoneNumber)
    } catch (e: Exception) {
        false
    }
}

/**
 * Returns an empty string if either id is null. Equal ids mean MASTER whatever kidsmode holds.
 * Otherwise kidsmode must be exactly "NO" or "YES", case included, or the result is empty.
 */
fun profileType(
    subscriberId: String?,
    profileId: String?,
    kidsmode: String?
): String {
    if (subscriberId.isNull() || profileId.isNull()) {
        return ""
    }
    return when {
        subscriberId == profileId -> {
            "MASTER"
        }
        subscriberId != profileId && kidsmode == "NO" -> {
            "ADULT"
        }
        subscriberId != profileId && kidsmode == "YES" -> {
            "KIDS"
        }
        else -> {
            ""
        }
    }
}

/**
 * Prefers the i18n entry for langCode, then the base title, then an empty string.
 */
fun BanglaContent?.getTitleForLanguage(langCode: String): String {
    return try {
        return this?.i18n?.get(langCode)?.title ?: this?.title ?: ""
    } catch (ex: Exception) {
        this?.title ?: ""
    }
}


/**
 * Get movie/series title
 */
fun Programmes?.getTitleForLanguage(langCode: String): String {
    // langCode is not used here; only the base title is returned.
    return try {
        this?.title ?: ""
    } catch (ex: Exception) {
        this?.title ?: ""
    }
}

/**
 * Renders the UTC instant as 24-hour local time. Input without the .SSS part fails to parse and
 * yields an empty string.
 */
fun getTimeFromIsoStringUsingDate(isoString: String): String {
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        val date = inputFormat.parse(isoString) ?: return ""

        val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        outputFormat.timeZone = TimeZone.getDefault()

        outputFormat.format(date)
    } catch (e: Exception) {
        ""
    }
}


/**
 * Despite its name, it takes the same ISO text as getTimeFromIsoStringUsingDate and renders a
 * 12-hour local time with a marker in the default locale.
 */
fun convertEpochMillisToHHmma(isoString: String): String {
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC") // assuming 'Z' = UTC

        val date = inputFormat.parse(isoString) ?: return ""

        val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        outputFormat.timeZone = TimeZone.getDefault() // show time in local timezone

        outputFormat.format(date)
    } catch (e: Exception) {
        ""
    }
}

fun getCurrentTimeInMillisecond(): Long {
    return Calendar.getInstance().timeInMillis
}

/**
 * Unlike the helpers above, this throws ParseException on a mismatch instead of returning a
 * fallback.
 */
fun String.getTimeInMillisecond(): Long? {
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val date = sdf.parse(this)
    return date?.time
}

/**
 * Maps three-letter codes, in upper case and a few lower-case forms, to two-letter codes for
 * Locale.
 */
val languageMap = mapOf(
    "HIN" to "hi",
    "NEP" to "ne",
    "ENG" to "en",
    "SPA" to "es",
    "FRA" to "fr",
    "eng" to "en",
    "nep" to "ne",
)

/**
 * The receiver is the total length, and the result is the percentage watched, truncated. For
 * example, total 200 and watched 50 give 25. A null or zero on either side gives 0.
 */
fun Long?.progress(watchDuration: Long?): Int {
    if (this == 0L || watchDuration == 0L || this == null || watchDuration == null) return 0
    return (watchDuration * 100 / this).toInt()
}

/**
 * Codes missing from languageMap fall back to English. The name is written in the device's
 * language.
 */
fun languageFullFOrm(code: String): String {
    Log.e("languageFullFOrm: ", code)
    val languageCode = languageMap.get(code) ?: "en" // Default to English if no mapping found
    val languageFullForm = Locale(languageCode).getDisplayLanguage(Locale.getDefault())
    return languageFullForm;
}

/**
 * Gives the English weekday name for UTC, which can differ from the local day near midnight.
 */
fun dayOfWeek(): String {
    val cal = Calendar.getInstance().time
    val sdf = SimpleDateFormat("EEEE", Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val actual = sdf.format(cal.time)
    return actual
}

/**
 * Formats the current UTC time as 12-hour text and reads the hour back through convertTo24Hour. It
 * then picks a three-hour slot; for example, 14:xx UTC gives "12pm-3pm". A null hour falls to the
 * empty case, and any exception also yields an empty string.
 */
fun timeInUtcFormat(): String {
    try {
        val cal = Calendar.getInstance().time
        val sdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val actual = sdf.format(cal.time)
        val timeSlot = convertTo24Hour(actual)
        if (timeSlot in 0..2) {
            return "12am-3am" // Midnight to 3 AM
        } else if (timeSlot in 3..5) {
            return "3am-6am" // 3 AM to 6 AM
        } else if (timeSlot in 6..8) {
            return "6am-9am" // 6 AM to 9 AM
        } else if (timeSlot in 9..11) {
            return "9am-12pm" // 9 AM to Noon
        } else if (timeSlot in 12..14) {
            return "12pm-3pm" // Noon to 3 PM
        } else if (timeSlot in 15..17) {
            return "3pm-6pm" // 3 PM to 6 PM
        } else if (timeSlot in 18..20) {
            return "6pm-9pm" // 6 PM to 9 PM
        } else if (timeSlot in 21..23) {
            return "9pm-12am" // 9 PM to Midnight
        } else {
            return ""
        }
    } catch (e: Exception) {
        return ""
    }
}

/**
 * Reformats the time to 24-hour text and keeps the first two digits, so "02:30 PM" gives 14.
 */
fun convertTo24Hour(time: String): Int? {
    val inputFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    val outputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    val date = try {
        inputFormat.parse(time)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
    return outputFormat.format(date).substring(0, 2).toInt()
}

 /**
  * Takes an ISO code directly and always names the language in English, whatever the device
  * locale.
  */
 fun languageFullForm(languageCode: String): String {
    val locale = Locale(languageCode)
    val languageFullForm = locale.getDisplayLanguage(Locale.ENGLISH)
    return languageFullForm
}

/**
 * Get rail title for the given language
 */
fun Rail?.getTitleForRails(langCode: String): String {
    // Uses the same fallback order as the BanglaContent variant: localized title, then base title,
    // then an empty string.
    return try {
        return this?.i18n?.get(langCode)?.title ?: this?.title ?: ""
    } catch (ex: Exception) {
        this?.title ?: ""
    }
}

/**
 * Writes JPEG to a sibling "compressed_" file, replacing any earlier one. The source file is left
 * in place, and is itself returned when it cannot be decoded as an image.
 */
@JvmName("compressImageFileOf")
suspend fun File.compressImageFile(quality: Int = 80): File = compressImageFile(this, quality)

/**
 * Decodes the whole bitmap into memory. quality, from 0 to 100, goes to Bitmap.compress. The
 * output is always JPEG, even though the new name keeps the source's extension.
 */
suspend fun compressImageFile(file: File, quality: Int = 80): File {
    return withContext(Dispatchers.IO) {
        // Decode original bitmap; a file that is no image is returned as it is
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@withContext file

        // Create new file path
        val compressedFile = File(file.parent, "compressed_${file.name}")

        // Compress the bitmap and save it
        FileOutputStream(compressedFile).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        }

        compressedFile
    }
}
