package subscription

/**
 * Result of a subscription operation: either a value or a [SubscriptionManagerError].
 */
public sealed class SubscriptionManagerResult<out T> {
    public data class Success<out T>(public val value: T) : SubscriptionManagerResult<T>()

    /**
     * Typed as Nothing, so through covariance a Failure fits any SubscriptionManagerResult<T>.
     */
    public data class Failure(public val error: SubscriptionManagerError) : SubscriptionManagerResult<Nothing>()
}
