/*
 * Events a purchase flow reports: its start, then a purchase, a cancellation or a Failure result.
 */
package subscription.billing

sealed class BillingPurchaseEvent {
    object FlowStarted : BillingPurchaseEvent()
    data class Purchased(val purchase: StorePurchase) : BillingPurchaseEvent()
    object Cancelled : BillingPurchaseEvent()
    data class Failed(val error: BillingResult.Failure) : BillingPurchaseEvent()
}
