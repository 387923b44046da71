/*
 * Names the two kinds of segment a SkipSegment can mark.
 */
package com.android.utils

enum class SegmentType { INTRO, CREDITS }
