/*
 * The categories a plan can belong to, sent by name as the category filter.
 */
package com.api.model

enum class PlanCategory {
    CONTENT,
    TVCHANEL,
    EVENT,
    MOVIE,
    TVSHOW,
    MUSIC,
    GENERAL,
    ALL
}
