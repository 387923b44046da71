/*
 * Immutable record of one typed segment, bounded by start and end milliseconds.
 */
package com.android.utils

data class SkipSegment(
    val type: SegmentType,
    val startMs: Long,
    val endMs: Long
)
