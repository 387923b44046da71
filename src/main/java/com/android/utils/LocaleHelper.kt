/*
 * Reads the stored app language to build locales and layout direction, and applies a locale to a
 * new resource context. updateAppLocale maps a stored code to a language tag and applies it. On
 * API 33 and up it uses the platform LocaleManager; below that it uses AppCompatDelegate. By
 * default it then relaunches SplashActivity in a fresh task. getCurrentLocale reads back from
 * whichever store the same API level uses.
 */
package com.android.utils

import android.annotation.SuppressLint
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.text.TextUtilsCompat

import com.android.SplashActivity
import com.api.PrefManager

import java.util.Locale

object LocaleHelper {
    /**
     * Builds the locale from the stored language code alone.
     */
    fun getLocale(context: Context, prefManager: PrefManager): Locale {
        return Locale(prefManager.getAppLanguage())
    }

    @JvmStatic
    fun getLocaleDirection(context: Context?, prefManager: PrefManager): Int {
        return if (context != null) {
            val locale = context.run { Locale(prefManager.getAppLanguage()) }
            // The result is a View layout direction constant chosen from the locale's script.
            TextUtilsCompat.getLayoutDirectionFromLocale(locale)
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
    }

    fun restartApp(context: Context?) {
        context?.let { ctx ->
            val intent = Intent(ctx, SplashActivity::class.java)
            // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK drops the existing
            // back stack, so the app restarts from the splash screen.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            ctx.startActivity(intent)
        }
    }

    @JvmStatic
    fun switchLocale(context: Context?, prefManager: PrefManager): Context? {
        return context?.let {
            val locale = it.run {
                Locale(prefManager.getAppLanguage())
            }
            // Also sets the JVM default, so formatting that uses no explicit locale follows the
            // app language.
            Locale.setDefault(locale)
            // Returns a new context carrying the locale, or null for a null context. Callers must
            // use the returned context.
            updateResourcesLocale(it, locale)
        }
    }

    @JvmStatic
    private fun updateResourcesLocale(ctx: Context, locale: Locale): Context {
        // The locale is set on this configuration, which then builds a context from the
        // application context.
        val config = ctx.resources.configuration
        config.setLocale(locale)

        return ctx.applicationContext.createConfigurationContext(config)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(ctx: Context, locale: Locale): Context {
        val resources = ctx.resources
        val configuration = resources.configuration

        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return ctx
    }

    @SuppressLint("ServiceCast")
    fun updateAppLocale(context: Context, appLangCode: String, isRestart: Boolean = true) {
        val localeListCompat: LocaleListCompat
        // Matching ignores case. "nep" gives "ne", and "ENG" or any unknown code gives "en".
        val lang = when (appLangCode.uppercase()) {
            "ENG" -> {
                "en"
            }
            "NEP" -> {
                "ne"
            }
            else -> {
                "en"
            }
        }

        localeListCompat = LocaleListCompat.forLanguageTags(lang)

        if (Build.VERSION.SDK_INT >= 33) {
            val lm: LocaleManager? = context.getSystemService(LocaleManager::class.java)

            // If the service is absent, nothing is applied, but the restart below still runs.
            lm?.applicationLocales = LocaleList.forLanguageTags(lang)
        } else {
            AppCompatDelegate.setApplicationLocales(localeListCompat)
        }

        // Pass isRestart = false to apply the locale without relaunching.
        if (isRestart) restartApp(context)
    }

    fun getCurrentLocale(context: Context): String {
        val locale: Locale?
        if (Build.VERSION.SDK_INT >= 33) {
            val localeManager = context.getSystemService(LocaleManager::class.java)
            locale = localeManager?.applicationLocales?.get(0)
        } else {
            locale = AppCompatDelegate.getApplicationLocales()[0]
        }
        // An empty locale list yields a null first entry, so the result falls back to "en".
        return (locale?.language ?: "en")
    }
}
