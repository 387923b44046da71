/*
 * Enum listing three quality levels, with no fields or behavior.
 */
package com.api.model

enum class ContentQuality {
    SD,
    HD,
    ULTRAHD
}
