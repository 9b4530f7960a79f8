/*
 * Store product with its display price and optional title and description.
 */
package subscription.wallet.billing

internal data class WalletStoreProduct(
    val productId: String,
    val formattedPrice: String,
    val title: String?,
    val description: String?
)
