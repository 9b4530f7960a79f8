/*
 * Holds ciphertext and IV bytes with value equality, since ByteArray's own equals and hashCode
 * compare identity.
 */
package com.jalvotia.entertainment.kids_animal.chat

class EncryptionResult(val encryptedData: ByteArray, val iv: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        if (!encryptedData.contentEquals((other as EncryptionResult).encryptedData)) {
            return false
        }
        return iv.contentEquals(other.iv)
    }

    override fun hashCode(): Int {
        // Matches equals by hashing contents, so two results built from copies of the same bytes
        // get the same hash and compare equal.
        return (encryptedData.contentHashCode() * 31) + iv.contentHashCode()
    }

    override fun toString(): String {
        return "EncryptionResult(encryptedData=" + encryptedData.contentToString() + ", iv=" + iv.contentToString() + ")"
    }
}
