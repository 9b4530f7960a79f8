package subscription.wallet

/** Итог восстановления незавершённых покупок. */
data class WalletRecoverySummary(
    val scanned: Int,
    val completed: Int,
    val stillPending: Int,
    val failed: Int,
    val lastError: WalletManagerError? = null
)
