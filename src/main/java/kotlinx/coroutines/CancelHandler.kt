package kotlinx.coroutines

/**
 * Handler that is notified with the cause when an associated job is cancelled.
 */
internal sealed interface CancelHandler : NotCompleted {

    /**
     * Receives the cancellation cause. The cause may be null.
     */
    fun c(cause: Throwable?)

    /**
     * Wraps a handler function supplied by the caller.
     */
    class UserSupplied(@JvmField val c: (Throwable?) -> Unit) : CancelHandler {

        // Calls the supplied function once per notification.
        override fun c(cause: Throwable?) {
            c.invoke(cause)
        }

        override fun toString() = "CancelHandler.UserSupplied[${c.classSimpleName}@$hexAddress]"
    }
}
