package subscription.wallet.billing

internal sealed class WalletPurchaseEvent {
    /** Экран покупки запущен, результат ещё не получен. */
    object FlowStarted : WalletPurchaseEvent()
    /** Покупка, о которой сообщил магазин. */
    data class Purchased(val purchase: WalletStorePurchase) : WalletPurchaseEvent()
    /** Пользователь отменил покупку. */
    object Cancelled : WalletPurchaseEvent()
    /**
     * Wraps the adapter's Failure, so its code and retryable flag are kept.
     */
    data class Failed(val error: WalletBillingResult.Failure) : WalletPurchaseEvent()
}
