/*
 * Wraps a payload with an optional message; because T is covariant, ApiResponse<Int> can be used
 * as ApiResponse<Any>.
 */
package com.api.network

data class ApiResponse<out T>(val data: T, val message: String? = null)
