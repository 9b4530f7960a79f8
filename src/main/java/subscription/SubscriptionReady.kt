package subscription

import subscription.api.SubscriptionStatus

/**
 * @property status Subscription status.
 * @property billingAvailable True when store billing can be used.
 * @property billingError Billing setup failure, if any.
 */
public data class SubscriptionReady(
    public val status: SubscriptionStatus,
    public val billingAvailable: Boolean,
    public val billingError: SubscriptionManagerError?,
)
