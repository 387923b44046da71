/*
 * Lists the three track kinds that a TrackOption can carry.
 */
package com.android.ui.views

enum class TrackType { VIDEO, AUDIO, TEXT }
