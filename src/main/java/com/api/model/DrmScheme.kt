/*
 * Two-value choice between Widevine content protection and no protection at all.
 */
package com.api.model

enum class DrmScheme {
    WIDEVINE,
    NONE
}
