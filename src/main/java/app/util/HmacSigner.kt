/*
 * Signs a string with HMAC-SHA256 and returns the 32-byte digest as 64 lowercase hex characters.
 */
package app.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA256 signing (hex).
 */
object HmacSigner {

    private const val ALGORITHM: String = "HmacSHA256"

    fun sign(msg: String): String {
        val key = SecretKeySpec(
            "YOUR_HMAC_KEY".toByteArray(),
            ALGORITHM
        )
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(key)
        // Each byte prints as two hex digits, so 0x0a gives "0a".
        return mac.doFinal(msg.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
