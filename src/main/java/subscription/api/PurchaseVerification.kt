/*
 * Reports a verified purchase with its subscription, premium flag and whether consumption is
 * required.
 */
package subscription.api

data class PurchaseVerification(
    val userPublicId: String,
    val premium: Boolean,
    val market: String,
    val productId: String,
    val subscription: ActiveSubscription,
    val consumeRequired: Boolean,
    val cached: Boolean,
    val requestId: String?
)
