/*
 * this.error selects the stored lambda, since the ApiError parameter shadows that property.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class ResetPinError(private val error: (error: ApiError) -> Unit) {
    suspend operator fun invoke(error: ApiError) = this.error.invoke(error)
}
