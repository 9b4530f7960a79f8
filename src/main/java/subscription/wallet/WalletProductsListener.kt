/*
 * Callback receiving either a product list or an error from loading.
 */
package subscription.wallet

interface WalletProductsListener {
  fun onProducts(products: List<WalletProduct>)
  fun onError(error: WalletManagerError)
}
