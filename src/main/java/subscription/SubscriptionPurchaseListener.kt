package subscription

/**
 * Callbacks for the stages of a purchase.
 */
public interface SubscriptionPurchaseListener {
    /**
     * Only this callback has a default body. Implementers must override the other three.
     */
    public fun onPurchaseStarted() {}

    public fun onPurchaseActivated(activation: PurchaseActivation)

    public fun onPurchaseFailed(error: SubscriptionManagerError)

    public fun onPurchaseCancelled()
}
