/*
 * A store purchase with its market, product id, token and developer payload.
 */
package subscription.billing

data class StorePurchase(
    val market: String,
    val productId: String,
    val purchaseToken: String,
    val developerPayload: String,
)
