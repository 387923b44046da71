/*
 * Passes a ParentalControlResponse to the stored lambda, which itself cannot suspend despite
 * invoke being suspend.
 */
package com.api.RepositoryImpl

import com.api.model.parentalcontrol.ParentalControlResponse

class ParentalControlStatusSuccess(private val success: (ParentalControlResponse) -> Unit) {
    suspend operator fun invoke(response: ParentalControlResponse) = success.invoke(response)
}
