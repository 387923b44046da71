/*
 * Turns a raw error body string into an ApiError through Gson, with an extension form for nullable
 * strings; null input gives null.
 */
package com.api.network

import com.google.gson.Gson

fun parseApiError(errorBody: String?): ApiError? {
    return errorBody?.let {
        try {
            Gson().fromJson(it, ApiError::class.java)
        } catch (e: Exception) {
            // Malformed JSON does not throw here; it yields code 0 with the exception message as
            // the reason.
            ApiError(0, e.message.toString())
        }
    }
}

@JvmName("parseApiErrorOf")
fun String?.parseApiError(): ApiError? = parseApiError(this)
