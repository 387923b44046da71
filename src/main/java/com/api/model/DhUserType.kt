/*
 * Enum whose two constants carry a display string; NON_DH's uses a hyphen.
 */
package com.api.model

enum class DhUserType(val displayName: String) {
    DH("DH"),
    NON_DH("NON-DH")
}
