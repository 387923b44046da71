/*
 * Wraps one SharedPreferences instance with typed getters and setters, and every write made
 * through edit is applied asynchronously. The convenience accessors pair a stored key with a
 * default value. Object values are stored as Gson JSON strings and read back as null when they are
 * missing or cannot be parsed. Many values are exposed both as get/set functions and as Kotlin
 * properties carrying @JvmName. Most key strings live in Keys, though a few are written inline as
 * literals.
 */
package com.api

import android.content.SharedPreferences
import com.api.model.AppColors
import com.api.model.config.BaseConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import javax.inject.Inject

class PrefManager @Inject constructor(
    private val sp: SharedPreferences
) {

    // ── Generic edit ──────────────────────────────────────────────────────────
    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // Each call opens a fresh editor, so all puts made inside one block are committed
        // together, in memory at once and to disk in the background.
        val editor = sp.edit()
        editor.block()
        editor.apply()
    }

    // ── typed get/set helpers ─────────────────────────────────────────────────
    fun putString(key: String, value: String?) = edit { putString(key, value) }
    /**
     * The default is returned only when the key is absent; passing null to putString removes the
     * key, so a later read falls back to the default.
     */
    fun getString(key: String, default: String? = null): String? = sp.getString(key, default)

    fun putBool(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun getBool(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun putInt(key: String, value: Int) = edit { putInt(key, value) }
    fun getInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

    fun putLong(key: String, value: Long) = edit { putLong(key, value) }
    fun getLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    fun putFloat(key: String, value: Float) = edit { putFloat(key, value) }
    fun getFloat(key: String, default: Float = 0f): Float = sp.getFloat(key, default)

    // ── Typed convenience accessors ───────────────────────────────────────────

    // Country / locale
    fun getCountryCode(): String? = getString(Keys.COUNTRY_CODE, "")
    val countryCode: String? @JvmName("countryCodeValue") get() = getCountryCode()
    fun setCountryCode(value: String?) = putString(Keys.COUNTRY_CODE, value)

    // App colors
    fun getAppColors(): AppColors? {
        // A missing key returns null before Gson is involved.
        val json = getString(Keys.APP_COLORS) ?: return null
        // Malformed JSON is swallowed and reported as null, so callers cannot tell corrupt data
        // from no data.
        return try { Gson().fromJson(json, AppColors::class.java) }
        catch (e: IllegalStateException) { null }
        catch (e: JsonSyntaxException) { null }
    }
    val appColors: AppColors? @JvmName("appColorsValue") get() = getAppColors()
    fun setAppColors(value: AppColors?) {
        // Gson writes a null value as the string "null", which is stored instead of removing the
        // key and reads back as null.
        try { putString(Keys.APP_COLORS, Gson().toJson(value)) }
        catch (e: IllegalStateException) { e.printStackTrace() }
        catch (e: JsonSyntaxException) { e.printStackTrace() }
    }

    // Base config
    fun getBaseAppConfig(): BaseConfig? {
        val str = getString(Keys.BASE_CONFIG) ?: return null
        return try { Gson().fromJson(str, BaseConfig::class.java) }
        catch (e: IllegalStateException) { null }
        catch (e: JsonSyntaxException) { null }
    }
    val baseAppConfig: BaseConfig? @JvmName("baseAppConfigValue") get() = getBaseAppConfig()
    fun setBaseAppConfig(value: BaseConfig?) {
        try { putString(Keys.BASE_CONFIG, Gson().toJson(value)) }
        catch (e: IllegalStateException) { e.printStackTrace() }
        catch (e: JsonSyntaxException) { e.printStackTrace() }
    }

    // Onboarding
    val isOnboardingShown: Boolean get() = getBool(Keys.ONBOARDING_SHOWN, false)
    fun setOnboardingShown(value: Boolean) = putBool(Keys.ONBOARDING_SHOWN, value)

    // Download
    val downloadOverWifi: Boolean get() = getBool(Keys.DOWNLOAD_WIFI_ONLY, true)
    /**
     * The getter defaults to true, so Wi-Fi-only counts as on until false is stored.
     */
    fun setDownloadOverWifi(value: Boolean) = putBool(Keys.DOWNLOAD_WIFI_ONLY, value)

    /**
     * An unset quality reads as "MEDIUM".
     */
    fun getDownloadQuality(): String? = getString(Keys.DOWNLOAD_QUALITY, "MEDIUM")
    fun setDownloadQuality(value: String?) = putString(Keys.DOWNLOAD_QUALITY, value)
    val downloadQuality: String? @JvmName("downloadQualityValue") get() = getDownloadQuality()

    // Auth state
    fun isLoggedIn(): Boolean = getBool(Keys.IS_LOGGED_IN, false)
    fun setLoggedIn(value: Boolean) = putBool(Keys.IS_LOGGED_IN, value)

    var isSpotlight: Boolean get() = getBool(Keys.IS_SPOTLIGHT, false)
        set(value) = putBool(Keys.IS_SPOTLIGHT, value)

    // JWT tokens
    fun getDeviceJWT(): String? = getString(Keys.DEVICE_JWT, "")
    /**
     * The JWT getters default to an empty string, not null, when nothing has been stored.
     */
    fun setDeviceJWT(value: String?) = putString(Keys.DEVICE_JWT, value)

    fun getSessionJWT(): String? = getString(Keys.SESSION_JWT, "")
    fun setSessionJWT(value: String?) = putString(Keys.SESSION_JWT, value)
    /**
     * The setter is renamed too, since a property setter named setSessionJWT would clash with the
     * function of the same signature.
     */
    var sessionJWT: String? @JvmName("sessionJWTValue") get() = getSessionJWT()
        @JvmName("setSessionJWTValue") set(value) = setSessionJWT(value)

    fun getRefreshJWT(): String? = getString(Keys.REFRESH_JWT, "")
    fun setRefreshJWT(value: String?) = putString(Keys.REFRESH_JWT, value)
    var refreshJWT: String? @JvmName("refreshJWTValue") get() = getRefreshJWT()
        @JvmName("setRefreshJWTValue") set(value) = setRefreshJWT(value)

    // Language
    fun getAppLanguage(): String = getString("APP_LANGUAGE", "") ?: ""
    fun setAppLanguage(value: String) = putString("APP_LANGUAGE", value)
    /**
     * The elvis in getAppLanguage makes the result non-null, so this property is always a String,
     * empty when unset.
     */
    val appLanguage: String @JvmName("appLanguageValue") get() = getAppLanguage()

    // FCM / Notifications
    fun isFcmSubscribed(): Boolean = getBool(Keys.KEY_FCM, false)
    fun setFcmSubscribed(value: Boolean) = putBool(Keys.KEY_FCM, value)

    /**
     * Stored under a literal key rather than one in Keys; defaults to true, so notifications count
     * as on until false is stored.
     */
    var notification_status: Boolean get() = getBool("NOTIFICATION_STATUS", true)
        set(value) = putBool("NOTIFICATION_STATUS", value)

    // PG Rating
    fun isPgRatingEnabled(): Boolean = getBool(Keys.PGRATING_ENABLED, false)
    fun setPgRatingEnabled(value: Boolean) = putBool(Keys.PGRATING_ENABLED, value)

    // ── Generic utilities ─────────────────────────────────────────────────────
    fun remove(key: String) = edit { remove(key) }
    /**
     * Removes every key in this preferences file, including tokens and login state, not only the
     * ones listed in Keys.
     */
    fun clear() = edit { clear() }

    // ── Other accessors ───────────────────────────────────────────────────────

    /** Screen width in pixels, 1080 by default. */
    fun getWidthPixels(): Int = getInt("widthPixels", 1080)
    fun setWidthPixels(value: Int) = putInt("widthPixels", value)

    /** Kids age, 13 by default. */
    fun getKidsAge(): Int = getInt("kidsAge", 13)
    /**
     * While "AGE" is unset, changing the kids age also changes what getAge returns, because getAge
     * uses it as its fallback.
     */
    fun setKidsAge(value: Int) = putInt("kidsAge", value)

    /** User age — defaults to the kids age. */
    fun getAge(): Int = getInt("AGE", getKidsAge())

    /** Security level: stored as HW for L1/L2, SW for anything else. */
    fun getSecLevel(): String = sp.getString("SECURITYLEVEL", "HW") ?: "HW"
    /**
     * Any value other than "L1" or "L2", null included, stores "SW"; before any call, the getter
     * reads "HW".
     */
    fun setSecLevel(value: String?) {
        if (value == "L1" || value == "L2") {
            // These writes bypass edit but behave the same way, since apply is asynchronous.
            sp.edit().putString("SECURITYLEVEL", "HW").apply()
        } else {
            sp.edit().putString("SECURITYLEVEL", "SW").apply()
        }
    }

    // ── Key constants ─────────────────────────────────────────────────────────
    object Keys {
        /**
         * These strings are the storage identifiers themselves; changing one leaves data saved
         * under the old string unreachable.
         */
        const val COUNTRY_CODE        = "country_code"
        const val APP_COLORS          = "app_colors"
        const val BASE_CONFIG         = "auth_token"
        const val ONBOARDING_SHOWN    = "onboarding_shown"
        const val DOWNLOAD_WIFI_ONLY  = "download_wifi_only"
        const val DOWNLOAD_QUALITY    = "download_quality"
        const val IS_LOGGED_IN        = "is_logged_in"
        const val IS_SPOTLIGHT        = "is_spotlight"
        const val DEVICE_JWT          = "device_jwt"
        const val SESSION_JWT         = "session_jwt"
        const val REFRESH_JWT         = "refresh_jwt"
        const val PGRATING_ENABLED    = "pgrating_enabled"
        const val KEY_FCM             = "topic.subscribed.FCM"
    }
}
