/*
 * Declares support ticket operations for listing, viewing, creating and commenting, each of which
 * reports through success and error callbacks.
 */
package com.api.repository

import com.api.model.Success
import com.api.model.ticket.Ticket
import com.api.model.ticket.ViewTicket
import com.api.network.ApiError
import java.io.File
import okhttp3.RequestBody

interface TicketRepository {

  suspend fun getTicketList(
    page: Int,
    requestStatus: String,
    success: (List<Ticket>) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun getTicket(
    requestId: String,
    success: (ViewTicket) -> Unit,
    error: (ApiError) -> Unit
  )

  /**
   * There are two createTicket overloads: this one takes the fields and attachment files, and the
   * one below takes a RequestBody that the caller has already built.
   */
  suspend fun createTicket(
    title: String,
    message: String,
    category: String,
    fileList: List<File>,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  /**
   * postTicketComment below is the same pairing for comments, taking a prebuilt RequestBody
   * instead of a message and files.
   */
  suspend fun postComments(
    requestId: String,
    message: String,
    fileList: List<File>,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun createTicket(
    requestBody: RequestBody,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )

  suspend fun postTicketComment(
    requestId: String,
    requestBody: RequestBody,
    success: (Success) -> Unit,
    error: (ApiError) -> Unit
  )
}
