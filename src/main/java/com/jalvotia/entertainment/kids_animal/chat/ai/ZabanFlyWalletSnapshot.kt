/*
 * Immutable wallet result for one service charge: price, amount charged, and total, reserved and
 * available balances.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

data class ZabanFlyWalletSnapshot(
    val operationId: Long?,
    val serviceCode: String,
    val price: Long,
    val charged: Boolean,
    val chargedAmount: Long,
    val balance: Long,
    val reservedBalance: Long,
    val availableBalance: Long,
    val unit: String,
    val cached: Boolean
)
