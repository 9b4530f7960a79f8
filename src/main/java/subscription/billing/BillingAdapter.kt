package subscription.billing

import androidx.activity.ComponentActivity

/**
 * Every operation reports its outcome asynchronously through a callback that carries a
 * BillingResult; the purchase flow reports BillingPurchaseEvents.
 */
interface BillingAdapter {
    val storeName: String

    val isReady: Boolean

    fun connect(onResult: (BillingResult<Unit>) -> Unit)

    fun queryProducts(
        productIds: List<String>,
        onResult: (BillingResult<List<SubscriptionProduct>>) -> Unit,
    )

    fun queryPurchases(onResult: (BillingResult<List<StorePurchase>>) -> Unit)

    fun launchPurchaseFlow(
        activity: ComponentActivity,
        productId: String,
        developerPayload: String,
        onEvent: (BillingPurchaseEvent) -> Unit,
    )

    fun consumePurchase(
        purchaseToken: String,
        onResult: (BillingResult<Unit>) -> Unit,
    )

    fun close()
}
