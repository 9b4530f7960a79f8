/*
 * Success wraps a value; Failure, typed as Nothing, fits any result type and carries a retry hint.
 */
package subscription.wallet.billing

internal sealed class WalletBillingResult<out T> {
    data class Success<T>(val value: T) : WalletBillingResult<T>()
    data class Failure(
        val code: String,
        val message: String,
        val retryable: Boolean = false,
        val cause: Throwable? = null
    ) : WalletBillingResult<Nothing>()
}
