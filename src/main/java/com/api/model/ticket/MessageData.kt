/*
 * Represents one message in a ticket thread, with its attached documents, as read from JSON by
 * Gson.
 */
package com.api.model.ticket

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Every property is nullable, so readers must handle absent values; requestId uses the same
 * requestid key as Ticket.
 */
data class MessageData(
    @SerializedName("documents")
    val documents: List<Document>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("messagedate")
    val messageDate: Date?,
    @SerializedName("messageid")
    val messageId: String?,
    @SerializedName("requestid")
    val requestId: String?,
    @SerializedName("updatedby")
    val updatedBy: String?,
    @SerializedName("updatedbyname")
    val updatedByName: String?
)
