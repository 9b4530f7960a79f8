/*
 * Holds one subscription's plan, store and time fields; only remainingSeconds is non-nullable.
 */
package subscription.api

data class ActiveSubscription(
    val planCode: String?,
    val planTitle: String?,
    val market: String?,
    val productId: String?,
    val autoRenewing: Boolean?,
    val startsAtUtc: String?,
    val expiresAtUtc: String?,
    val remainingSeconds: Long,
    val lastVerifiedAtUtc: String? = null
)
