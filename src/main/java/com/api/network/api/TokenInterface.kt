/*
 * Declares token endpoints: session refresh in both suspend and blocking Call forms, device
 * registration, and country lookup.
 */
package com.api.network.api

import com.api.model.Success
import com.api.model.subscriber.CountryInformation
import com.api.network.annotation.Auth
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TokenInterface {
	@Auth(forced = true)
	@GET("subscriberv2/v1/refreshtoken")
	suspend fun refreshSessionJWT(): Success

	@POST("subscriberv2/v1/device/register/{providerId}")
	suspend fun refreshAuthToken(
		@Path("providerId") providerId: String,
		@Query("hash") hash: String,
		@Query("resetsession") resetsession: String,
		@Body body: RequestBody
	): Success

	/**
	 * Uses the same endpoint as refreshSessionJWT but returns a Call, so it can run outside a
	 * coroutine through execute() or enqueue().
	 */
	@Auth(forced = true)
	@GET("subscriberv2/v1/refreshtoken")
	fun refreshSessionSyncJWT(): Call<Success>

	@Auth(forced = true)
	@GET("subscriberv2/v1/getcountry")
	suspend fun getCountry(): CountryInformation
}
