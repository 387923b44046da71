/*
 * Adapts a Success callback into a suspend function value that hands each result straight on.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class UpdateDeviceSuccessHandler(
    private val success: (Success) -> Unit
) : suspend (Success) -> Unit {
    override suspend operator fun invoke(success: Success) {
        this.success(success)
    }
}
