/*
 * Parcelable file description with all fields optional, so FileListItem() builds an empty item to
 * pass between Android components.
 */
package com.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileListItem(
    var filename: String? = null,
    var quality: String? = null,
    var size: String? = null,
    var duration: Int? = null,
    var language: String? = null
) : Parcelable
