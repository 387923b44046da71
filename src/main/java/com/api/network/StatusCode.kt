/*
 * Integer codes matching the ones the ApiError factories use, for example NO_DATA is -2, as in
 * noData().
 */
package com.api.network

object StatusCode {
    const val NO_INTERNET = -1
    const val NO_DATA = -2
    const val DEFAULT = 0
    const val AUTH_ERROR = 401
}
