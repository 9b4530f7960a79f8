/*
 * Callback receiving either a recovery summary or an error from recovery.
 */
package subscription.wallet

interface WalletRecoveryListener {
  fun onRecoverySummary(summary: WalletRecoverySummary)
  fun onError(error: WalletManagerError)
}
