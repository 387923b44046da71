/*
 * Describes one ticket attachment as read from JSON.
 */
package com.api.model.ticket

import com.google.gson.annotations.SerializedName

/**
 * fileLocalPath and isClickForOpen are the only var properties, so they can change after parsing;
 * isClickForOpen has no annotation.
 */
data class Document(
    @SerializedName("filetype")
    val fileType: String,
    @SerializedName("fileurl")
    val fileUrl: String,
    @SerializedName("filelocalpath")
    var fileLocalPath: Boolean=false,
    @SerializedName("attachmentid")
    val attachmentid : String,
    @SerializedName("name")
    val name: String,
    var isClickForOpen: Boolean=false
)
