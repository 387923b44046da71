/*
 * Wraps javax.crypto and MessageDigest for symmetric string encryption and hex hashing. encrypt
 * builds a key from the raw bytes of secretKey, encrypts the UTF-8 bytes of input and
 * Base64-encodes the result; decrypt reverses this, but URL-decodes its input before
 * Base64-decoding it. Both catch any exception, print its stack trace and return null instead of
 * throwing. All public hash helpers pass through createHashInternal.
 */
package com.api.apiutils

import android.util.Base64
import java.math.BigInteger
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object Security {

    /**
     * Default Algorithm for decrypt and encrypt
     */
    private const val ALGORITHM = "AES/ECB/PKCS5Padding"
    private const val HASH_RADIX = 16
    private const val PAD_LENGTH = 32

    private const val TAG = "Security"

    @JvmStatic
    @JvmOverloads
    fun decrypt(secretKey: String, input: String?, algorithm: String = ALGORITHM): String? {
        try {
            // Percent-escapes such as %2B are turned back into Base64 characters before Base64
            // decoding.
            val dec = urlDecode(input)
            val keyToSpec = secretKey.toByteArray()
            // The key algorithm is the transformation's first segment, so "AES/ECB/PKCS5Padding"
            // gives "AES"; a key whose byte length AES does not accept (16, 24 or 32) makes init
            // throw, and the method returns null.
            val keyFactory = SecretKeySpec(keyToSpec, algorithm.split("/").first())
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.DECRYPT_MODE, keyFactory)
            return cipher.doFinal(Base64.decode(dec, Base64.DEFAULT))
                .toString(Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun encrypt(secretKey: String, input: String, algorithm: String = ALGORITHM): String? {
        try {
            val keyToSpec = secretKey.toByteArray()
            val keyFactory = SecretKeySpec(keyToSpec, algorithm.split("/").first())
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory)
            // With Base64.DEFAULT the output wraps lines every 76 characters and ends with a
            // newline.
            return Base64.encodeToString(cipher.doFinal(input.toByteArray()), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic fun md2(input: String?): String = createHashInternal(input, "MD2")
    @JvmStatic fun md5(input: String?): String = createHashInternal(input, "MD5")
    @JvmStatic fun sha1(input: String?): String = createHashInternal(input, "SHA-1")
    @JvmStatic fun sha224(input: String?): String = createHashInternal(input, "SHA-224")
    @JvmStatic fun sha256(input: String?): String = createHashInternal(input, "SHA-256")
    @JvmStatic fun sha384(input: String?): String = createHashInternal(input, "SHA-384")
    @JvmStatic fun sha512(input: String?): String = createHashInternal(input, "SHA-512")

    @Deprecated(
        message = "Calculates Hash wrong. Removes first character from the hash if the value is 0.",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("createHashInternal(input,algorithm)")
    )
    @JvmStatic
    private fun createHash(input: String?, algorithm: String): String {
        if (input.isNullOrBlank()) return ""
        return try {
            BigInteger(1, MessageDigest.getInstance(algorithm).digest(input.toByteArray()))
                .toString(HASH_RADIX)
                .padStart(PAD_LENGTH, '0')
        } catch (error: NoSuchAlgorithmException) {
            ""
        }
    }

    @JvmStatic
    private fun createHashInternal(input: String?, algorithm: String): String {
        // Only null short-circuits to an empty string; an empty or blank input is still hashed.
        if (input == null) return ""
        return try {
            val bytes = MessageDigest.getInstance(algorithm).digest(input.toByteArray())
            // Two lowercase hex digits per byte keep leading zeros, so byte 5 gives "05" and byte
            // -1 gives "ff"; SHA-256 always yields 64 characters.
            return bytes.joinToString(separator = "") { "%02x".format(it) }
        } catch (error: NoSuchAlgorithmException) {
            ""
        }
    }

    @JvmStatic
    private fun urlDecode(data: String?): String {
        val urlDecode = URLDecoder.decode(data, "UTF-8")
        return urlDecode
    }
}
