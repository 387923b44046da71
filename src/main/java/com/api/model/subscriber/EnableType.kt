/*
 * Two status values; Device.isEnable() matches the literal "ENABLED" text instead.
 */
package com.api.model.subscriber

enum class EnableType {
    ENABLED,
    DISABLED;
}
