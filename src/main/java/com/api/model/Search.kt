package com.api.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One search history entry. A key searched again replaces its earlier row.
 */
@Entity
data class Search(
    @PrimaryKey @ColumnInfo(name = "search_key") val key: String,
    val from: String,
    @ColumnInfo(name = "created_at") val createdAt: Long
)
