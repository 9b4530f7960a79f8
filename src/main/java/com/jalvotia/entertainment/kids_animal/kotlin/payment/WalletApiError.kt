/*
 * Describes a failed wallet call; only code and message need supplying.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletApiError(
    val code: String,
    val message: String,
    val httpStatus: Int? = null,
    val requestId: String? = null,
    val retryable: Boolean = false,
    val cause: Throwable? = null
)
