package subscription.wallet

import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletBalance

/**
 * Receives the result of a balance request through one of two methods.
 */
interface WalletBalanceListener {
    /** Called with the fetched balance information. */
    fun onBalance(balance: WalletBalance)

    /** Called when a balance request fails. */
    fun onError(error: WalletManagerError)
}
