/*
 * Wraps a store's billing SDK behind callbacks: connect, query products and purchases, run a
 * purchase flow, consume by token, and close. Results come back as success-or-failure values or as
 * purchase events.
 */
package subscription.wallet.billing

import androidx.activity.ComponentActivity

/** Граница между кодом кошелька и платёжным SDK магазина. */
internal interface WalletBillingAdapter {
    val storeName: String
    fun connect(callback: (WalletBillingResult<Unit>) -> Unit)
    fun queryProducts(productIds: List<String>, callback: (WalletBillingResult<List<WalletStoreProduct>>) -> Unit)
    fun queryPurchases(productIds: List<String>, callback: (WalletBillingResult<List<WalletStorePurchase>>) -> Unit)
    fun launchPurchaseFlow(
        activity: ComponentActivity,
        productId: String,
        developerPayload: String,
        callback: (WalletPurchaseEvent) -> Unit
    )
    /**
     * Takes the token carried by a WalletStorePurchase.
     */
    fun consumePurchase(purchaseToken: String, callback: (WalletBillingResult<Unit>) -> Unit)
    fun close()
}
