/*
 * Declares Retrofit suspend endpoints for support requests: create one, fetch one, list them by
 * page and status, add a comment, and upload an attachment. Every call carries
 * @Auth(AuthType.SESSION). JSON bodies are built by the caller as RequestBody.
 */
package com.api.network.api

import com.api.model.Success
import com.api.model.ticket.TicketData
import com.api.model.ticket.ViewTicket
import com.api.network.annotation.Auth
import com.api.network.annotation.AuthType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface TicketInterface {

	/**
	 * The declared Content-Type replaces the media type of the passed body.
	 */
	@Auth(AuthType.SESSION)
	@Headers("Content-Type:application/json")
	@POST("subscriber/v1/request")
	suspend fun createTicket(@Body requestBody: RequestBody): Success

	@Auth(AuthType.SESSION)
	@GET("subscriber/v1/request/{requestId}")
	suspend fun getTicket(@Path("requestId") requestId: String): ViewTicket

	/**
	 * Both page and requestStatus are required and become query parameters.
	 */
	@Auth(AuthType.SESSION)
	@GET("subscriber/v1/request")
	suspend fun getTicketList(
		@Query("page") page: Int,
		@Query("requeststatus") requestStatus: String
	): TicketData

	/**
	 * A comment is added with PUT on the request's own path.
	 */
	@Auth(AuthType.SESSION)
	@PUT("subscriber/v1/request/{requestId}")
	@Headers("Content-Type:application/json")
	suspend fun postComment(
		@Path("requestId") requestId: String,
		@Body requestBody: RequestBody
	): Success

	@Auth(AuthType.SESSION)
	@Multipart
	@POST
	suspend fun uploadFileImage(
		@Part filename: MultipartBody.Part,
		@Url url: String
	): Success
}
