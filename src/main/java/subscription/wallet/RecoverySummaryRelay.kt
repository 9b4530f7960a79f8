/*
 * Forwards a recovery summary or error to callback on the main thread, dropped after close; both
 * lateinit fields must be set first.
 */
package subscription.wallet

class RecoverySummaryRelay : WalletRecoveryListener {
  lateinit var client: WalletClient
  lateinit var callback: WalletClient.ResultCallback<WalletRecoverySummary>

  override fun onRecoverySummary(summary: WalletRecoverySummary) {
    client.runWhileOpen { callback.onSuccess(summary) }
  }

  override fun onError(error: WalletManagerError) {
    client.runWhileOpen { callback.onError(error) }
  }
}
