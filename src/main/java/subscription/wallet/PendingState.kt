/*
 * Stages a pending top-up record can be in, persisted by constant name.
 */
package subscription.wallet

internal enum class PendingState {
    STARTED,
    VERIFIED,
    CONSUMING,
    CONSUMED,
}
