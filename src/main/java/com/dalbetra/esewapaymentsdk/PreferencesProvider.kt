/*
 * Returns one app-private SharedPreferences file, under a fixed name, for all callers.
 */
package com.dalbetra.esewapaymentsdk

import android.content.Context
import android.content.SharedPreferences

internal object PreferencesProvider {

    private const val PREFERENCES_NAME = "mySharedPrefs"

    fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )

}
