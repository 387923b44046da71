/*
 * A Parcelable set of file lists for a package: audio, video and subtitle items plus scrubbing
 * entries, each empty by default.
 */
package com.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PackageFilelist(

    var audio: List<FileListItem>? = listOf(),

    var video: List<FileListItem>? = listOf(),

    var subtitle: List<FileListItem>? = listOf(),

    var scrubbing: List<Scrubbing>? = listOf()

) : Parcelable
