/*
 * Immutable description of a purchasable wallet product, with credit amounts, display text, a
 * formatted price, and optional store, image and badge fields.
 */
package subscription.wallet

data class WalletProduct(
    val code: String,
    val title: String,
    val creditAmount: Long,
    val unit: String,
    val paymentProvider: String,
    val productId: String,
    val formattedPrice: String,
    val storeTitle: String?,
    val storeDescription: String?,
    val bonusCreditAmount: Long,
    val totalCreditAmount: Long,
    val imageUrl: String?,
    val badgeText: String?,
)
