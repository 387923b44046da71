package com.api.model

/**
 * PREMIUM    - An object is a premium in a plan or is a part of the request to get a premium content.
 */
enum class ObjectTag {
    /**
     * PREMIUM is the only tag, so any ObjectTag value is PREMIUM.
     */
    PREMIUM,
}
