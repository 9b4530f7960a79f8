package subscription

import subscription.api.PurchaseVerification

/**
 * @property verification Verification of the purchase.
 * @property storeConsumptionPending True when store consumption of the purchase is still pending.
 */
public data class PurchaseActivation(
    public val verification: PurchaseVerification,
    public val storeConsumptionPending: Boolean,
    public val warningMessage: String? = null,
)
