/*
 * Error value passed to wallet callbacks; retryable defaults to false.
 */
package subscription.wallet

data class WalletManagerError(
    val code: String,
    val message: String,
    val retryable: Boolean = false,
    val requestId: String? = null,
    val cause: Throwable? = null,
)
