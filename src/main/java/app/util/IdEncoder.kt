/*
 * Encodes text as single-line Base64 and hashes it with MD5.
 */
package app.util

import android.util.Base64
import java.security.MessageDigest

/**
 * 密码与邀请 id 的编码（Base64），缓存键的 MD5
 */
object IdEncoder {
    fun encode(text: String): String? = try {
        Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 32 characters; a
     * byte of -1 prints as ff.
     */
    fun MD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
