/*
 * Describes one credit package; totalCreditAmount is stored as supplied, not derived from
 * creditAmount plus bonusCreditAmount here.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

data class WalletCatalogProduct(
    val code: String,
    val title: String,
    val creditAmount: Long,
    val paymentProvider: String,
    val productId: String,
    val bonusCreditAmount: Long,
    val totalCreditAmount: Long,
    val imageUrl: String?,
    val badgeText: String?
)
