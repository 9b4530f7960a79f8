/*
 * Outcome of a billing call: a value, or a failure with a code, message, retry flag and optional
 * cause.
 */
package subscription.billing

sealed class BillingResult<out T> {
    data class Success<T>(val value: T) : BillingResult<T>()

    data class Failure(
        val code: String,
        val message: String,
        val retryable: Boolean = false,
        val cause: Throwable? = null,
    ) : BillingResult<Nothing>()
}
