/*
 * Decrypts server payloads of the form base64 ciphertext, "::", base64 IV, using AES in CBC mode
 * with PKCS5 padding. The key comes from deriveKey, which hashes a fixed seed with SHA-256 and
 * keeps the first keyLength bytes. decryptResponse moves decrypt onto Dispatchers.Default. decrypt
 * splits and decodes the text, and decryptBytes does the cipher work, turning any failure inside
 * it into null.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CryptoUtils {

    suspend fun decryptResponse(response: String): String? {
        return withContext(Dispatchers.Default) {
           decrypt(response)
        }
    }
    @Throws(Exception::class)
    fun decrypt(response: String, keyLength: Int = 16): String? {
        // Input with no "::" gives one part and input with several gives more than two, so both
        // throw. Base64 decoding errors are not caught here and also propagate.
        val parts = response.split("::")
        if (parts.size != 2) {
            throw Exception("داده رمزنگاری\u200cشده معتبر نیست.")
        }

        val encryptedBytes = Base64.decode(parts[0], Base64.NO_WRAP)
        val ivBytes = Base64.decode(parts[1], Base64.NO_WRAP)

        return decryptBytes(encryptedBytes, ivBytes, keyLength)
    }

    fun decryptBytes(encryptedData: ByteArray, iv: ByteArray, keyLength: Int): String? {
        // Every failure here, such as a bad key size, wrong IV length or padding mismatch, is
        // printed and mapped to null, so callers can't tell the cause.
        return try {
            val key = deriveKey(keyLength)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            val decryptedBytes = cipher.doFinal(encryptedData)
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    fun deriveKey(keyLength: Int = 16): SecretKeySpec {
        val messageDigest =
            MessageDigest.getInstance("SHA-256").digest("KEY_SEED_PLACEHOLDER".toByteArray(Charsets.UTF_8))
        // For example, keyLength 16 keeps 16 of the 32 digest bytes for AES-128, and 0 or a
        // negative value keeps all 32. A value above 32 makes copyOfRange throw, and lengths other
        // than 16, 24 or 32 are rejected later by cipher.init.
        val keyBytes: ByteArray = if (keyLength>0) {
            messageDigest.copyOfRange(0, keyLength) // گرفتن تنها keyLength بایت اول
        } else {
            messageDigest // کلید با طول کامل 256 بیتی
        }
        return SecretKeySpec(keyBytes, "AES")
    }
    private suspend fun decrypt(encryptedData: ByteArray, iv: ByteArray, keyLength: Int): String? {
        return withContext(Dispatchers.Default) {
            decryptBytes(encryptedData, iv, keyLength) // تبدیل متد همزمان به غیر‌همزمان
        }
    }

    private suspend fun encrypt(plainText: String): EncryptionResult? {
        return withContext(Dispatchers.Default) {
            try {
                val key = deriveKey()
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val iv = ByteArray(16) // IV باید 16 بایت باشه
                SecureRandom().nextBytes(iv) // ایجاد IV تصادفی
                cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
                val encryptedData = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
                EncryptionResult(encryptedData, iv) // برگرداندن داده رمزنگاری شده و IV
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
