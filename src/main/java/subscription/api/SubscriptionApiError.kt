/*
 * Describes a failure; retryable defaults to false and the optional fields to null.
 */
package subscription.api

data class SubscriptionApiError(
    val code: String,
    val message: String,
    val httpStatus: Int? = null,
    val requestId: String? = null,
    val retryable: Boolean = false,
    val cause: Throwable? = null
)
