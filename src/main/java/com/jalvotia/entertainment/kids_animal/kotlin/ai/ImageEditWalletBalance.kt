/*
 * Holds a wallet balance snapshot with total and available amounts, unit, check time, cache flag
 * and request id.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

data class ImageEditWalletBalance(
    val balance: Long,
    val availableBalance: Long,
    val unit: String,
    val checkedAtUtc: String?,
    val fromCache: Boolean,
    val requestId: String?
)
