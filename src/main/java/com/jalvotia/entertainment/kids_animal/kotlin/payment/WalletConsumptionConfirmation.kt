/*
 * Records the outcome of confirming consumption of a product for one user's top-up session.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletConsumptionConfirmation(
    val userPublicId: String,
    val sessionId: String,
    val productId: String,
    val consumeConfirmed: Boolean,
    val cached: Boolean,
    val confirmedAtUtc: String?,
    val requestId: String?
)
