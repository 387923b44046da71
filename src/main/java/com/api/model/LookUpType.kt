/*
 * Four account lookup kinds: email, mobile, Facebook or none.
 */
package com.api.model

enum class LookUpType {
    EMAIL,
    MOBILE,
    NONE,
    FACEBOOK
}
