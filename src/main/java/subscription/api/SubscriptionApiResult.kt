/*
 * Wraps an outcome as either Success holding a value or Failure holding an error.
 */
package subscription.api

sealed class SubscriptionApiResult<out T> {
    data class Success<T>(
        val value: T
    ) : SubscriptionApiResult<T>()

    /**
     * Because the type is declared out T and Failure uses Nothing, one Failure fits any result
     * type.
     */
    data class Failure(
        val error: SubscriptionApiError
    ) : SubscriptionApiResult<Nothing>()
}
