/*
 * Refreshes credentials in the background on a fresh IO scope that is not cancelled with the
 * ViewModel. For a logged-in user, a new user JWT is requested only when the stored refresh JWT
 * fails either check. For a user who is not logged in, the auth token is always refreshed.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.ViewModel

import com.api.PrefManager
import com.api.RepositoryImpl.TokenRepositoryImpl
import com.api.apiutils.isJwtTokenValid
import com.api.apiutils.isNotNull
import com.api.database.AppDatabase

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val subscriberRepository: TokenRepositoryImpl,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    @ApplicationContext private val context: Context
) : ViewModel() {
    fun refreshToken(){
        val mCoroutine = CoroutineScope(Dispatchers.IO)
        mCoroutine.launch {
            if(appDatabase.isLoggedIn){
                val refreshJWTToken = prefManager.getRefreshJWT()
                // Either check failing triggers the refresh. For example, a non-null token that
                // fails isJwtTokenValid still leads to refreshUserJWT.
                if(!refreshJWTToken.isNotNull() || !refreshJWTToken.isJwtTokenValid()) {
                    subscriberRepository.refreshUserJWT()
                }
            }else{
                subscriberRepository.refreshAuthToken()
            }
        }

    }

}
