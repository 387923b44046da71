/*
 * Wraps one page of results of type T together with the total count.
 */
package com.api.model

import com.google.gson.annotations.SerializedName

data class PagedResponse<T>(
    @SerializedName("totalcount")
    var totalCount: Int,

    @SerializedName("data")
    var data: List<T>
)
