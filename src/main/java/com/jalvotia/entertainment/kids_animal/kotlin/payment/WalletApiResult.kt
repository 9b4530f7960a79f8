/*
 * Wraps a wallet call outcome; Failure uses Nothing so it fits any WalletApiResult type.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

sealed class WalletApiResult<out T> {
    data class Success<T>(val value: T) : WalletApiResult<T>()
    data class Failure(val error: WalletApiError) : WalletApiResult<Nothing>()
}
