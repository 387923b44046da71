/*
 * Blocking contract for storing, reading and clearing a token. Each method may throw
 * InterruptedException, and setting or clearing returns DataStore Preferences, which may be null.
 */
package com.api.network

import androidx.datastore.preferences.core.Preferences

interface TokenProvider {
    @Throws(InterruptedException::class)
    fun setToken(token: String?): Preferences?

    @Throws(InterruptedException::class)
    fun getToken(): String?

    @Throws(InterruptedException::class)
    fun clear(): Preferences?
}
