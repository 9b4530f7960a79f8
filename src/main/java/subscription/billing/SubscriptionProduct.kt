/*
 * A store product with its display price; title and description may be null.
 */
package subscription.billing

data class SubscriptionProduct(
    val productId: String,
    val formattedPrice: String,
    val title: String?,
    val description: String?,
)
