/*
 * Enumerates four user actions: like, dislike, watchlist and share.
 */
package com.android.viewdatamodel.firebase

enum class DetailsEvents {
    LIKE ,
    DISLIKE,
    WATCHLIST,
    SHARE;
}
