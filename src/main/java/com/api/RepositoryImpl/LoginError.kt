/*
 * Invoking an instance passes the ApiError straight to its stored lambda.
 */
package com.api.RepositoryImpl

import com.api.network.ApiError

class LoginError(private val apiError: (error : ApiError) -> Unit){
   suspend operator fun invoke(error : ApiError) = apiError.invoke(error)
}
