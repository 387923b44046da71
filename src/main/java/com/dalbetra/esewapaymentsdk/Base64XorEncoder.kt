/*
 * XORs each character with a repeating key and returns the UTF-8 bytes of the result
 * Base64-encoded without line breaks.
 */
package com.dalbetra.esewapaymentsdk

import android.util.Base64

object Base64XorEncoder {
    fun encode(str: String): String {
        val sb = StringBuilder(str)
        val k = "esewaskey"
        var x = 0
        var y = 0
        // XOR each character with the repeating key
        while (x < str.length) {
            // Restarts the key, so with this nine-character key the tenth character reuses the
            // key's first character.
            if (y >= k.length) y = 0
            sb.setCharAt(x, (str[x].code xor k[y].code).toChar())
            x = x + 1
            y = y + 1
        }
        val temp = sb.toString()
        return Base64.encodeToString(temp.toByteArray(), Base64.NO_WRAP)
    }
}
