/*
 * Lists the kinds of catalog object a record can refer to.
 */
package com.api.model

enum class ObjectType {
    CONTENT,
    SERIES,
    SEASON,
    ALBUM,
    CHANEL,
    EVENT,
    BUNDLE,
    MUSIC,
    TVSHOW
}
