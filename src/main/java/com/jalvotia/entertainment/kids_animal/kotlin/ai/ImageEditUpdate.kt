/*
 * Snapshot of one image edit operation: its status and optional progress, the result image URL and
 * its expiry, and the charge and wallet figures in the given unit. It also holds pollAfterSeconds,
 * the cached flag, the request id and failure details.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

data class ImageEditUpdate(
    val operationId: Long,
    val serviceCode: String,
    val status: ImageEditStatus,
    val progressPercent: Int?,
    val imageUrl: String?,
    val imageExpiresAtUtc: String?,
    val outputExpired: Boolean,
    val charged: Boolean,
    val chargedAmount: Long,
    val price: Long,
    val balance: Long,
    val reservedBalance: Long,
    val availableBalance: Long,
    val unit: String,
    val pollAfterSeconds: Long?,
    val cached: Boolean,
    val requestId: String?,
    val failureCode: String?,
    val failureMessage: String?
)
