/*
 * Pairs each auth kind with a header name string, exposed as value.
 */
package com.api.network.annotation

enum class AuthType(val value: String) {
	AUTHENTICATION("Authorization"),
	SESSION("X-SESSION")
}
