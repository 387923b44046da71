/*
 * Declares token and session refresh calls that return ApiState, plus a country lookup that
 * reports through callbacks.
 */
package com.api.repository

import com.api.model.Success
import com.api.model.subscriber.CountryInformation
import com.api.network.ApiError
import com.api.network.ApiState
import okhttp3.RequestBody

interface TokenRepository {

  /**
   * Both ApiState type arguments are nullable, so a result may carry a null Success or a null
   * ApiError.
   */
  suspend fun refreshAuthToken(
    providerId: String,
    inputHash: String,
    resetSession: String,
    requestBody: RequestBody
  ): ApiState<Success?, ApiError?>

  suspend fun refreshUserSession(): ApiState<Success?, ApiError?>

  suspend fun fetchCountryInfo(
    success: (CountryInformation) -> Unit,
    error: (ApiError) -> Unit
  )
}
