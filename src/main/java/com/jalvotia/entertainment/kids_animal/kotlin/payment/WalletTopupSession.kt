/*
 * Holds a started top-up session: the chosen package, its provider product, credit amount,
 * developer payload and expiry time.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletTopupSession(
    val sessionId: String,
    val packageCode: String,
    val packageTitle: String,
    val salesChannel: String,
    val paymentProvider: String,
    val productId: String,
    val creditAmount: Long,
    val unit: String,
    val developerPayload: String,
    val expiresAtUtc: String,
    val requestId: String?
)
