/*
 * Holds one card's id, three image URLs, optional title and subtitle, attached content and
 * orientation.
 */
package com.android.ui.views

import com.api.model.BanglaContent

data class CardItem(
    val id: String,
    val imageUrl: String,
    val imageUrlLandscape: String,
    val imageUrlSquare : String,
    val title: String = "",
    val subtitle: String = "",
    val content: BanglaContent? = null,
    val orientation: String? = null
)
