package com.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A scrubbing (seek preview) file entry of a package file list. The app reads none of its fields.
 */
@Parcelize
class Scrubbing : Parcelable
