/*
 * A fixed, ordered list of subscription product ids, with an exact-match membership check against
 * it.
 */
package subscription.billing

object SubscriptionProducts {
    val productIds: List<String> = listOf(
        "premium_monthly",
        "premium_3months",
        "premium_6months",
        "premium_yearly",
    )

    fun containsProductId(productId: String): Boolean = productId in productIds
}
