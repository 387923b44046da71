/*
 * Stores one auth token in the token_store Preferences DataStore under key auth_token and serves
 * it through blocking TokenProvider calls; each call runs a coroutine with runBlocking and holds
 * the caller's thread until the store finishes.
 */
package com.api.apiutils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.api.network.TokenProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Singleton
class InMemoryTokenProviderSafe @Inject constructor(
    @ApplicationContext private val context: Context,
) : TokenProvider {
    companion object {
        private val KEY_TOKEN = stringPreferencesKey("auth_token")
    }

    @Throws(InterruptedException::class)
    override fun getToken(): String? {
        // first() takes the current snapshot and stops collecting, so a missing key yields null.
        return runBlocking {
            getDataStore(context).data
                .map { preferences ->
                    preferences[KEY_TOKEN]
                }
                .first()
        }
    }

    @Throws(InterruptedException::class)
    override fun setToken(token: String?): Preferences {
        return runBlocking {
            // Null or empty removes the key, so a later getToken returns null rather than an empty
            // string; edit returns the snapshot after the write.
            getDataStore(context).edit { preferences ->
                if (token.isNullOrEmpty()) preferences.remove(KEY_TOKEN)
                else preferences[KEY_TOKEN] = token
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun clear() = setToken(null)
}

/**
 * Kept top level so the delegate creates one DataStore per process for this file name.
 */
private val Context.tokenDataStore: DataStore<Preferences> by preferencesDataStore(name = "token_store")

fun getDataStore(context: Context): DataStore<Preferences> = context.tokenDataStore
