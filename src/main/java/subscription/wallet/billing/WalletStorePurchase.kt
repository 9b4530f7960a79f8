/*
 * Store purchase record; its token is what consumePurchase takes.
 */
package subscription.wallet.billing

internal data class WalletStorePurchase(
    val market: String,
    val productId: String,
    val purchaseToken: String,
    val developerPayload: String
)
