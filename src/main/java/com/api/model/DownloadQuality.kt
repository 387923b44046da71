/*
 * Fixed set of three download quality levels, from LOW to HIGH.
 */
package com.api.model

enum class DownloadQuality {
    LOW,
    MEDIUM,
    HIGH
}
