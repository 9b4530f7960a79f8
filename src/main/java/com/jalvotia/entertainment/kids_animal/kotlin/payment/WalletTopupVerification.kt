/*
 * Reports the result of verifying a top-up session: whether credit was applied, the resulting
 * balance, and a consumeRequired flag.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletTopupVerification(
    val userPublicId: String,
    val sessionId: String,
    val credited: Boolean,
    val cached: Boolean,
    val productId: String,
    val creditAmount: Long,
    val balance: Long,
    val unit: String,
    val consumeRequired: Boolean,
    val creditedAtUtc: String?,
    val requestId: String?
)
