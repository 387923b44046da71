/*
 * Relays an image-upload Success value, unchanged, to the callback supplied at construction.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class UploadImageSuccessHandler(
    private val success: (Success) -> Unit
) {
    suspend operator fun invoke(success: Success) {
        this.success(success)
    }
}
