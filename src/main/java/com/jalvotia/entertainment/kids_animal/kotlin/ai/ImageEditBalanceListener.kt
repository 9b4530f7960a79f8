/*
 * Subclasses receive either a wallet balance or an ImageEditApiError.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

abstract class ImageEditBalanceListener {
    abstract fun onBalance(balance: ImageEditWalletBalance)
    abstract fun onError(error: ImageEditApiError)
}
