package subscription

/**
 * @property code Error code.
 * @property message Human-readable description of the failure.
 * @property retryable True when repeating the same operation may succeed later.
 * @property requestId Id of the failed request, if any.
 * @property cause Original exception, if any.
 */
public data class SubscriptionManagerError(
    public val code: String,
    public val message: String,
    public val retryable: Boolean = false,
    public val requestId: String? = null,
    public val cause: Throwable? = null,
)
