/*
 * Adapts a plain ProfileList callback to a suspend function type, forwarding each list unchanged.
 */
package com.api.RepositoryImpl

import com.api.model.subscriber.ProfileList

internal class GetListProfilesSuccessHandler(private val success:(ProfileList)->Unit):suspend(ProfileList)->Unit {
    override suspend fun invoke(p1: ProfileList) {
        success.invoke(p1)
    }
}
