/*
 * Pairs a list of profiles with a separately reported total count.
 */
package com.api.model.subscriber

data class ProfileList(
    val totalCount: Int,
    val data: List<Profile>
)
