/*
 * Holds one pending wallet top-up as PendingTopupStore persists it. fromSession copies the
 * session's four identifying strings, starts the record at STARTED and stamps the current
 * wall-clock time, which the store uses to keep the newest records.
 */
package subscription.wallet

import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletTopupSession

internal data class PendingTopup(
    val sessionId: String,
    val productId: String,
    val developerPayload: String,
    val expiresAtUtc: String,
    val state: PendingState,
    val createdAtEpochMs: Long,
) {
    companion object {
        fun fromSession(session: WalletTopupSession): PendingTopup = PendingTopup(
            sessionId = session.sessionId,
            productId = session.productId,
            developerPayload = session.developerPayload,
            expiresAtUtc = session.expiresAtUtc,
            state = PendingState.STARTED,
            createdAtEpochMs = System.currentTimeMillis(),
        )
    }
}
