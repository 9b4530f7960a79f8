/*
 * Forwards product results or errors to callback via client.runWhileOpen; set both lateinit fields
 * first, or the first event throws.
 */
package subscription.wallet

class ProductsCallbackRelay : WalletProductsListener {
  lateinit var client: WalletClient
  lateinit var callback: WalletClient.ResultCallback<List<WalletProduct>>

  override fun onProducts(products: List<WalletProduct>) {
    client.runWhileOpen { callback.onSuccess(products.toList()) }
  }

  override fun onError(error: WalletManagerError) {
    client.runWhileOpen { callback.onError(error) }
  }
}
