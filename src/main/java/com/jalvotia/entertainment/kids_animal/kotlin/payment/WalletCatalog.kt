/*
 * Groups the wallet products offered on one sales channel, sharing a single unit, plus cache
 * metadata.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletCatalog(
    val salesChannel: String,
    val unit: String,
    val products: List<WalletCatalogProduct>,
    val catalogHash: String?,
    val cacheSeconds: Long,
    val checkedAtUtc: String?,
    val requestId: String?,
    val fromCache: Boolean
)
