/*
 * Formats byte counts as readable text and reports the free bytes on the internal data partition.
 */
package com.android.utils

import android.os.Environment
import android.os.StatFs

import java.text.DecimalFormat

import kotlin.math.pow

fun readableFileSize(size: Long?): String {
    if (size == null) return ""
    if (size <= 0) return "0"

    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // This is the base-1024 exponent. For 1536, log10(1536)/log10(1024) is about 1.06, which
    // truncates to 1, giving "1.5 kB".
    val digitGroups =
        (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()

    return DecimalFormat("#,##0.#")
        .format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}

fun getAvailableInternalMemoryInByte(): Long {
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSizeLong
    val availableBlocks = stat.availableBlocksLong
    // Free space is free blocks times block size, both Long.
    return availableBlocks * blockSize
}
