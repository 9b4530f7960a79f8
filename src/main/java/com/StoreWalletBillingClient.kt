/*
 * Connects the wallet's top-up flow to Myket billing through a state machine guarded by one lock.
 * connect runs a single setup at a time and queues other callers until it ends, and the query and
 * purchase calls refuse to run until the state is CONNECTED. Purchases seen in a query or a
 * purchase flow are kept by token so that consumePurchase can hand the full Purchase back to the
 * helper. close is final: it disposes the helper and fails any waiting connect callers. Every
 * store error is reported as a Failure with its own code instead of being thrown.
 */
package com

import android.content.Context
import androidx.activity.ComponentActivity
import ir.myket.billingclient.IabHelper
import ir.myket.billingclient.util.Purchase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import subscription.wallet.billing.WalletBillingAdapter
import subscription.wallet.billing.WalletBillingResult
import subscription.wallet.billing.WalletPurchaseEvent
import subscription.wallet.billing.WalletStoreProduct
import subscription.wallet.billing.WalletStorePurchase

/**
 * Adapts the Myket billing helper to WalletBillingAdapter for the wallet's consumable top-up
 * products; the sibling of StoreBillingClient, which does the same for subscriptions.
 */
internal class StoreWalletBillingClient(
    context: Context
) : WalletBillingAdapter {
    /**
     * The application context is used so that the lazily built helper holds no activity.
     */
    private val appContext = context.applicationContext
    /**
     * Guards state, listeners and billingHelper; loadedPurchases is a concurrent map and is used
     * outside the lock.
     */
    private val lock = Any()
    /**
     * Callbacks of connect calls waiting on the setup in progress; finishPending or close empties
     * the list and answers them all with the same result.
     */
    private val listeners = mutableListOf<(WalletBillingResult<Unit>) -> Unit>()
    /**
     * consumeAsync needs the full Purchase, so a token can only be consumed if queryPurchases or
     * launchPurchaseFlow stored it here. A successful consume removes it, and close clears the
     * map.
     */
    private val loadedPurchases = ConcurrentHashMap<String, Purchase>()

    /**
     * Moves DISCONNECTED to CONNECTING to CONNECTED, or back to DISCONNECTED when setup fails, so
     * connect can be retried; CLOSED never changes again.
     */
    private var state = State.DISCONNECTED
    private var billingHelper: IabHelper? = null

    override val storeName: String = "myket"

    /**
     * The key and installation checks come first and leave state untouched. For example, when two
     * callers arrive while setup is pending, the second is only queued, and both get the one setup
     * result.
     */
    override fun connect(callback: (WalletBillingResult<Unit>) -> Unit) {
        if (!isPublicKeyConfigured()) {
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_PUBLIC_KEY_MISSING",
                    message = "کلید عمومی مایکت در MYKET_IAB_PUBLIC_KEY تنظیم نشده است."
                )
            )
            return
        }
        if (!isMarketInstalled()) {
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_NOT_INSTALLED",
                    message = "برنامه مایکت روی دستگاه نصب نیست."
                )
            )
            return
        }
        // Only the DISCONNECTED branch falls through to start setup, so at most one setup runs at
        // a time.
        synchronized(lock) {
            when (state) {
                State.CONNECTED -> {
                    callback(WalletBillingResult.Success(Unit))
                    return
                }
                State.CONNECTING -> {
                    listeners += callback
                    return
                }
                State.CLOSED -> {
                    callback(WalletBillingResult.Failure("BILLING_CLOSED", "ارتباط پرداخت بسته شده است."))
                    return
                }
                State.DISCONNECTED -> {
                    state = State.CONNECTING
                    listeners += callback
                }
            }
        }
        // Catches exceptions thrown while building the helper or starting setup. Both failure
        // paths return to DISCONNECTED and are marked retryable.
        runCatching {
            getBillingHelper().startSetup { result ->
                if (result.isSuccess) {
                    finishPending(WalletBillingResult.Success(Unit), State.CONNECTED)
                } else {
                    finishPending(
                        WalletBillingResult.Failure(
                            code = "MYKET_CONNECTION_FAILED",
                            message = result.message ?: "اتصال به پرداخت مایکت ناموفق بود.",
                            retryable = true
                        ),
                        State.DISCONNECTED
                    )
                }
            }
        }.onFailure { error ->
            finishPending(
                WalletBillingResult.Failure(
                    code = "MYKET_CONNECTION_FAILED",
                    message = error.message ?: "اتصال به پرداخت مایکت ناموفق بود.",
                    retryable = true,
                    cause = error
                ),
                State.DISCONNECTED
            )
        }
    }

    override fun queryProducts(
        productIds: List<String>,
        callback: (WalletBillingResult<List<WalletStoreProduct>>) -> Unit
    ) {
        if (!isConnected) {
            callback(notConnected())
            return
        }
        // Duplicates are removed, and an empty list succeeds at once without asking the store.
        val ids = productIds.distinct()
        if (ids.isEmpty()) {
            callback(WalletBillingResult.Success(emptyList()))
            return
        }
        runCatching {
            getBillingHelper().queryInventoryAsync(true, ids) { result, inventory ->
                if (result == null || result.isFailure || inventory == null) {
                    callback(
                        WalletBillingResult.Failure(
                            code = "MYKET_CATALOG_FAILED",
                            message = result?.message ?: "دریافت قیمت های مایکت ناموفق بود.",
                            retryable = true
                        )
                    )
                    return@queryInventoryAsync
                }
                // The result keeps the order of ids and drops ids with no details or a blank
                // price; blank titles and descriptions become null. For example, ids [a, b, a] are
                // queried as [a, b], and if b's price is blank, only a is returned.
                val products = ids.mapNotNull { productId ->
                    val details = inventory.getSkuDetails(productId) ?: return@mapNotNull null
                    val price = details.price?.trim().orEmpty()
                    if (price.isEmpty()) return@mapNotNull null
                    WalletStoreProduct(
                        productId = productId,
                        formattedPrice = price,
                        title = details.title?.trim()?.takeIf(String::isNotEmpty),
                        description = details.description?.trim()?.takeIf(String::isNotEmpty)
                    )
                }
                callback(WalletBillingResult.Success(products))
            }
        }.onFailure { error ->
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_CATALOG_FAILED",
                    message = error.message ?: "دریافت قیمت های مایکت ناموفق بود.",
                    retryable = true,
                    cause = error
                )
            )
        }
    }

    /**
     * Unlike queryProducts, there is no dedupe or empty shortcut: an empty productIds still
     * queries the store and then keeps nothing.
     */
    override fun queryPurchases(
        productIds: List<String>,
        callback: (WalletBillingResult<List<WalletStorePurchase>>) -> Unit
    ) {
        if (!isConnected) {
            callback(notConnected())
            return
        }
        runCatching {
            getBillingHelper().queryInventoryAsync(false, productIds) { result, inventory ->
                if (result == null || result.isFailure || inventory == null) {
                    callback(
                        WalletBillingResult.Failure(
                            code = "MYKET_QUERY_FAILED",
                            message = result?.message ?: "دریافت خریدهای مایکت ناموفق بود.",
                            retryable = true
                        )
                    )
                    return@queryInventoryAsync
                }
                val purchases = inventory.allPurchases
                    .orEmpty()
                    .filter { it.sku in productIds && !it.token.isNullOrBlank() }
                // Stored so that a later consumePurchase can find the Purchase by its token.
                purchases.forEach { loadedPurchases[it.token] = it }
                callback(WalletBillingResult.Success(purchases.map { it.toWalletPurchase() }))
            }
        }.onFailure { error ->
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_QUERY_FAILED",
                    message = error.message ?: "دریافت خریدهای مایکت ناموفق بود.",
                    retryable = true,
                    cause = error
                )
            )
        }
    }

    override fun launchPurchaseFlow(
        activity: ComponentActivity,
        productId: String,
        developerPayload: String,
        callback: (WalletPurchaseEvent) -> Unit
    ) {
        if (!isConnected) {
            callback(WalletPurchaseEvent.Failed(notConnected()))
            return
        }
        // Ensures the caller gets at most one terminal event, even if the helper's listener and
        // onFailure both fire.
        val finished = AtomicBoolean(false)
        fun finish(event: WalletPurchaseEvent) {
            if (finished.compareAndSet(false, true)) callback(event)
        }
        runCatching {
            // FlowStarted goes straight to the callback rather than through finish, so it does not
            // use up the single terminal event.
            callback(WalletPurchaseEvent.FlowStarted)
            getBillingHelper().launchPurchaseFlow(
                activity,
                productId,
                { result, purchase ->
                    when {
                        // Responses 1 and -1005 are tested before the general failure branch, so
                        // they are reported as Cancelled and not as Failed.
                        result?.response == 1 || result?.response == -1005 ->
                            finish(WalletPurchaseEvent.Cancelled)

                        result == null || result.isFailure ->
                            finish(
                                WalletPurchaseEvent.Failed(
                                    WalletBillingResult.Failure(
                                        code = "MYKET_PURCHASE_FAILED",
                                        message = result?.message ?: "خرید مایکت ناموفق بود.",
                                        retryable = true
                                    )
                                )
                            )

                        // A successful response without a purchase or token is reported without
                        // the retryable flag that the other failures set.
                        purchase == null || purchase.token.isNullOrBlank() ->
                            finish(
                                WalletPurchaseEvent.Failed(
                                    WalletBillingResult.Failure(
                                        code = "MYKET_INVALID_PURCHASE",
                                        message = "مایکت اطلاعات کامل خرید را برنگرداند."
                                    )
                                )
                            )

                        else -> {
                            loadedPurchases[purchase.token] = purchase
                            finish(WalletPurchaseEvent.Purchased(purchase.toWalletPurchase()))
                        }
                    }
                },
                developerPayload
            )
        }.onFailure { error ->
            finish(
                WalletPurchaseEvent.Failed(
                    WalletBillingResult.Failure(
                        code = "MYKET_PURCHASE_FAILED",
                        message = error.message ?: "خرید مایکت ناموفق بود.",
                        retryable = true,
                        cause = error
                    )
                )
            )
        }
    }

    /**
     * The token is removed only after a successful consume, so a failed consume can be retried
     * with the same token.
     */
    override fun consumePurchase(purchaseToken: String, callback: (WalletBillingResult<Unit>) -> Unit) {
        // Only a purchase this client has loaded (from the purchase flow or a query) can be consumed.
        val purchase = loadedPurchases[purchaseToken]
        if (purchase == null) {
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_PURCHASE_NOT_LOADED",
                    message = "اطلاعات خرید برای مصرف پیدا نشد.",
                    retryable = true
                )
            )
            return
        }
        runCatching {
            getBillingHelper().consumeAsync(purchase) { _, result ->
                if (result != null && result.isSuccess) {
                    loadedPurchases.remove(purchaseToken)
                    callback(WalletBillingResult.Success(Unit))
                } else {
                    callback(
                        WalletBillingResult.Failure(
                            code = "MYKET_CONSUME_FAILED",
                            message = result?.message ?: "مصرف خرید مایکت ناموفق بود.",
                            retryable = true
                        )
                    )
                }
            }
        }.onFailure { error ->
            callback(
                WalletBillingResult.Failure(
                    code = "MYKET_CONSUME_FAILED",
                    message = error.message ?: "مصرف خرید مایکت ناموفق بود.",
                    retryable = true,
                    cause = error
                )
            )
        }
    }

    /**
     * Repeated calls return at once. The helper and the waiters are taken under the lock, and
     * disposal and callbacks happen outside it. After close, connect answers BILLING_CLOSED and
     * the other calls report not connected or not loaded.
     */
    override fun close() {
        val helper: IabHelper?
        val waitingListeners: List<(WalletBillingResult<Unit>) -> Unit>
        synchronized(lock) {
            if (state == State.CLOSED) return
            state = State.CLOSED
            helper = billingHelper
            billingHelper = null
            waitingListeners = listeners.toList()
            listeners.clear()
        }
        loadedPurchases.clear()
        runCatching { helper?.dispose() }
        val result = WalletBillingResult.Failure("BILLING_CLOSED", "ارتباط پرداخت بسته شد.")
        waitingListeners.forEach { listener -> listener(result) }
    }

    /**
     * A missing developer payload becomes an empty string.
     */
    private fun Purchase.toWalletPurchase() = WalletStorePurchase(
        market = storeName,
        productId = sku,
        purchaseToken = token,
        developerPayload = developerPayload.orEmpty()
    )

    /**
     * Shared by every call made before connect has succeeded; it is retryable because connecting
     * may still work.
     */
    private fun notConnected() = WalletBillingResult.Failure(
        code = "BILLING_NOT_CONNECTED",
        message = "پرداخت مایکت هنوز متصل نشده است.",
        retryable = true
    )

    /**
     * Read under the lock because the setup callback writes state.
     */
    private val isConnected: Boolean
        get() = synchronized(lock) { state == State.CONNECTED }

    /**
     * Built lazily under the lock, so concurrent callers share one helper until close sets it back
     * to null.
     */
    private fun getBillingHelper(): IabHelper {
        synchronized(lock) {
            return billingHelper ?: IabHelper(appContext, MYKET_PUBLIC_KEY).also {
                it.enableDebugLogging(false)
                billingHelper = it
            }
        }
    }

    /**
     * Does nothing once CLOSED, because close has already failed the waiters; otherwise it sets
     * the state and calls the drained listeners outside the lock.
     */
    private fun finishPending(result: WalletBillingResult<Unit>, nextState: State) {
        val waitingListeners: List<(WalletBillingResult<Unit>) -> Unit>
        synchronized(lock) {
            if (state == State.CLOSED) return
            state = nextState
            waitingListeners = listeners.toList()
            listeners.clear()
        }
        waitingListeners.forEach { listener -> listener(result) }
    }

    private fun isPublicKeyConfigured(): Boolean {
        val key = MYKET_PUBLIC_KEY.trim()
        // For example, a 63-character key is refused, and so is any key containing "put_" in any
        // case, whatever its length.
        return key.length >= 64 && !key.contains("PUT_", ignoreCase = true)
    }

    /**
     * getApplicationInfo throws when the package is not installed, and runCatching turns that into
     * false.
     */
    private fun isMarketInstalled(): Boolean = runCatching {
        appContext.packageManager.getApplicationInfo("ir.mservices.market", 0)
    }.isSuccess

    private enum class State { DISCONNECTED, CONNECTING, CONNECTED, CLOSED }

    companion object {
        private const val MYKET_PUBLIC_KEY = "MYKET_IAB_PUBLIC_KEY_PLACEHOLDER"
    }
}
