/*
 * Reports a user's premium flag with an optional subscription and check time.
 */
package subscription.api

data class SubscriptionStatus(
    val userPublicId: String,
    val premium: Boolean,
    val subscription: ActiveSubscription?,
    val checkedAtUtc: String?,
    val requestId: String?
)
