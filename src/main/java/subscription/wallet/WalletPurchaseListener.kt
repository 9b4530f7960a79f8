/*
 * Callback for purchase progress: flow opened, cancelled, top-up outcome, or error.
 */
package subscription.wallet

interface WalletPurchaseListener {
  fun onPurchaseFlowOpened()
  fun onCancelled()
  fun onTopupOutcome(outcome: WalletTopupOutcome)
  fun onError(error: WalletManagerError)
}
