package subscription.billing

import androidx.activity.ComponentActivity

/**
 * Every operation reports its outcome asynchronously through a callback that carries a
 * BillingResult.
 */
interface BillingAdapter {
    fun connect(callback: (BillingResult<Boolean>) -> Unit)

    fun isReady(): Boolean

    fun queryProducts(
        productIds: List<String>,
        callback: (BillingResult<List<SubscriptionProduct>>) -> Unit,
    )

    fun queryPurchases(callback: (BillingResult<List<StorePurchase>>) -> Unit)

    fun launchPurchaseFlow(
        activity: ComponentActivity,
        productId: String,
        developerPayload: String,
        callback: (BillingResult<BillingPurchaseEvent>) -> Unit,
    )

    fun consumePurchase(
        purchaseToken: String,
        callback: (BillingResult<String>) -> Unit,
    )

    fun close()
}
