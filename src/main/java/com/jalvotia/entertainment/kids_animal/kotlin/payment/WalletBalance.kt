/*
 * Holds one user's wallet balance in a given unit, with optional metadata.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletBalance(
    val userPublicId: String,
    val balance: Long,
    val unit: String,
    val checkedAtUtc: String?,
    val requestId: String?,
    val fromCache: Boolean
)
