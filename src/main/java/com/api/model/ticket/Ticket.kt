/*
 * Models one support ticket as returned in JSON, with its people, status, counts and timestamps
 * mapped to Kotlin properties through Gson annotations.
 */
package com.api.model.ticket

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The first nine properties are non-null and the last seven nullable, so attachmentCount and
 * commentCount read as null rather than zero when absent; closed is a String, and created and
 * updatedOn are parsed into java.util.Date.
 */
data class Ticket (
    @SerializedName("assigneename")
    val assigneeName: String,

    @SerializedName("category")
	val category: String,

    @SerializedName("closed")
	val closed: String,

    @SerializedName("created")
	val created: Date,

    @SerializedName("initiator")
	val initiator: String,

    @SerializedName("priority")
	val priority: String,

    @SerializedName("requestid")
	val requestId: String,

    @SerializedName("requeststatus")
	val requestStatus: String,

    @SerializedName("title")
	val title: String,

    @SerializedName("assignee")
	val assignee: String?,

    @SerializedName("attachmentcount")
	val attachmentCount: Int?,

    @SerializedName("commentcount")
	val commentCount: Int?,

    @SerializedName("initiatorname")
	val initiatorName: String?,

    @SerializedName("updatedby")
	val updatedBy: String?,

    @SerializedName("updatedbyname")
	val updatedByName: String?,

    @SerializedName("updatedon")
	val updatedOn: Date?,
)
