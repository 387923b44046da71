/*
 * Enumerates whether a profile's PIN is enabled or disabled.
 */
package com.api.model.subscriber

enum class ProfilePin {
    ENABLED, DISABLED
}
