/*
 * String helpers: repeating-key XOR decoding, a JSON lookup that returns null on failure, and a
 * minutes:seconds formatter.
 */
package com.dalbetra.esewapaymentsdk

import org.json.JSONObject

object SecureStringUtils {
    fun String.decrypt(): String? {
        return try {

            val b: ByteArray = Base64Decoder.decode(this)
            val s = String(b)
            val stringBuilder = StringBuilder(s)
            val stringArray = s.toCharArray()
            val keyArray = "esewaskey"
            var i = 0
            var j = 0
            // XOR each character with the repeating key
            while (i < stringArray.size) {
                // The key index wraps every nine characters, so character 9 is XORed with key
                // character 0 again.
                if (j >= keyArray.length) j = 0
                val x = stringArray[i].toInt() xor keyArray[j].toInt()
                stringBuilder.setCharAt(i, x.toChar())
                i++
                j++
            }
            stringBuilder.toString()
        } catch (e: Exception) {
            null
        }
    }

    fun String.processString(): String {
        return Base64XorEncoder.encode(this)
    }

    /**
     * Returns null both when the key is absent and when the value is not a T.
     */
    inline fun <reified T> JSONObject.getJsonValue(key: String): T? = try {
        get(key) as? T
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun String.formatDuration(msLeft: Long): String {
        // E.g. 125000 ms gives 125 s, printed "02:05"; minutes past 99 print three digits, as in
        // "100:00".
        val sLeft = msLeft / 1000
        val minutes = sLeft / 60
        val seconds = sLeft % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
