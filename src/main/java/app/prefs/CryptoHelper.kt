/*
 * Converts preference strings to and from AES ciphertext in Base64, and builds key material.
 * encrypt and decrypt use the key bytes from EncryptedPreferences. deriveKey computes a key from
 * the package name and the device's android_id, while generateKey makes a random one.
 */
package app.prefs

import android.content.Context
import android.provider.Settings
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    /**
     * Flag 3 is NO_PADDING or NO_WRAP, the same flags encrypt writes with.
     */
    fun decodeBase64(str: String): ByteArray = Base64.decode(str, 3)

    fun decrypt(str: String?): String? {
        // Null and empty input are returned unchanged, not decrypted.
        return if (str == null || str.isEmpty()) {
            str
        } else {
            var str2: String? = null
            try {
                val cipher = Cipher.getInstance("AES")
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, SecretKeySpec(EncryptedPreferences.getKeyBytes(), "AES"))
                str2 = String(
                    cipher.doFinal(
                        Base64.decode(
                            str,
                            3
                        )
                    ), StandardCharsets.UTF_8
                )
                str2
            } catch (e: Exception) {
                Log.w(EncryptedPreferences::class.java.getName(), "decrypt", e)
                // Any failure is logged, and null is returned because str2 was never assigned.
                str2
            }
        }
    }

    fun encrypt(str: String?): String? {
        return if (str == null || str.isEmpty()) {
            str
        } else {
            var str2: String? = null
            try {
                val cipher = Cipher.getInstance("AES")
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, SecretKeySpec(EncryptedPreferences.getKeyBytes(), "AES"))
                val bytes = str.toByteArray(StandardCharsets.UTF_8)
                str2 = Base64.encodeToString(
                    cipher.doFinal(bytes),
                    3
                )
                str2
            } catch (e: Exception) {
                Log.w(EncryptedPreferences::class.java.getName(), "encrypt", e)
                str2
            }
        }
    }

    fun deriveKey(context: Context): String {
        val packageName = context.getPackageName()
        val charArray: CharArray = packageName.toCharArray()
        val string = Settings.Secure.getString(context.getContentResolver(), "android_id")
        val bytes = string.toByteArray(Charsets.UTF_8)
        // PBKDF2 with the package name as password, android_id as salt, 1000 iterations and a
        // 256-bit output; the same device and package always give the same key.
        val pBEKeySpec = PBEKeySpec(charArray, bytes, 1000, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        return Base64.encodeToString(factory.generateSecret(pBEKeySpec).getEncoded(), 3)
    }

    fun generateKey(): String {
        val secureRandom = SecureRandom()
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance("AES")
        try {
            // Tries a 256-bit key first, then falls back to 192 and then 128 bits if the provider
            // refuses the size.
            keyGenerator.init(256, secureRandom)
        } catch (e: Exception) {
            try {
                keyGenerator.init(192, secureRandom)
            } catch (e2: Exception) {
                keyGenerator.init(128, secureRandom)
            }
        }
        return Base64.encodeToString(keyGenerator.generateKey().getEncoded(), 3)
    }
}
