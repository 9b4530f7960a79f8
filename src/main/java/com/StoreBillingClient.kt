/*
 * Adapts the Myket IabHelper billing library to the BillingAdapter callback interface. connect
 * must succeed before the other calls work: it rejects an unconfigured key or a missing market
 * app, then moves through a DISCONNECTED, CONNECTING, CONNECTED state machine under one lock,
 * queuing callers that arrive during setup and releasing them together in finishPending. The
 * purchase flow, the product query and the purchase query each check for CONNECTED and translate
 * helper callbacks into BillingResult or BillingPurchaseEvent values. Purchases returned by a
 * purchase flow or a purchase query are cached by token, because consumePurchase needs the
 * library's Purchase object. close is terminal: it disposes the helper, drops cached purchases and
 * fails any connect callers still waiting.
 */
package com

import android.content.Context
import androidx.activity.ComponentActivity
import ir.myket.billingclient.IabHelper
import ir.myket.billingclient.util.Purchase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import subscription.billing.BillingAdapter
import subscription.billing.BillingPurchaseEvent
import subscription.billing.BillingResult
import subscription.billing.StorePurchase
import subscription.billing.SubscriptionProduct
import subscription.billing.SubscriptionProducts

class StoreBillingClient(
    context: Context
) : BillingAdapter {
    /**
     * The application context is kept so that creating the helper and looking up packages do not
     * hold on to the Activity or Context passed in.
     */
    private val appContext = context.applicationContext
    /**
     * Guards state, billingHelper and listeners; pendingPurchases is a ConcurrentHashMap and is
     * read and written outside this lock.
     */
    private val lock = Any()
    /**
     * Callbacks of connect calls waiting on an in-flight setup; finishPending or close copies
     * them, clears the list and invokes each copy.
     */
    private val listeners = mutableListOf<(BillingResult<Unit>) -> Unit>()
    /**
     * Maps purchase token to the library Purchase, filled by launchPurchaseFlow and queryPurchases
     * and read by consumePurchase.
     */
    private val pendingPurchases = ConcurrentHashMap<String, Purchase>()

    private var state = State.DISCONNECTED
    /**
     * Created lazily by getBillingHelper and set back to null by close.
     */
    private var billingHelper: IabHelper? = null

    override val storeName: String = "myket"
    override val isReady: Boolean = true

    override fun connect(onResult: (BillingResult<Unit>) -> Unit) {
        // These checks run before the lock is taken and leave state unchanged, so a later connect
        // repeats them.
        if (!isPublicKeyConfigured()) {
            onResult(
                BillingResult.Failure(
                    code = "MYKET_PUBLIC_KEY_MISSING",
                    message = "کلید عمومی مایکت در MYKET_IAB_PUBLIC_KEY تنظیم نشده است."
                )
            )
            return
        }

        if (!isMarketInstalled()) {
            onResult(
                BillingResult.Failure(
                    code = "MYKET_NOT_INSTALLED",
                    message = "برنامه مایکت روی دستگاه نصب نیست."
                )
            )
            return
        }

        synchronized(lock) {
            // The state is read and, for DISCONNECTED, changed in the same synchronized block, so
            // only one caller can start setup.
            when (state) {
                State.CONNECTED -> {
                    onResult(BillingResult.Success(Unit))
                    return
                }

                // A setup is already running, so this callback is queued rather than starting a
                // second startSetup.
                State.CONNECTING -> {
                    listeners += onResult
                    return
                }

                // CLOSED is terminal; no transition leads back out of it.
                State.CLOSED -> {
                    onResult(
                        BillingResult.Failure(
                            code = "BILLING_CLOSED",
                            message = "ارتباط پرداخت بسته شده است."
                        )
                    )
                    return
                }

                // Only this branch falls through to startSetup, and it has already marked the
                // state CONNECTING for concurrent callers.
                State.DISCONNECTED -> {
                    state = State.CONNECTING
                    listeners += onResult
                }
            }
        }

        // Setup is started after the lock is released. Both the failure callback and a thrown
        // exception return the state to DISCONNECTED, so a later connect tries again.
        runCatching {
            getBillingHelper().startSetup { result ->
                if (result.isSuccess) {
                    // Success moves to CONNECTED and releases every queued caller, including this
                    // one.
                    finishPending(BillingResult.Success(Unit), State.CONNECTED)
                } else {
                    finishPending(
                        BillingResult.Failure(
                            code = "MYKET_CONNECTION_FAILED",
                            message = result.message ?: "اتصال به پرداخت مایکت ناموفق بود.",
                            true
                        ),
                        State.DISCONNECTED
                    )
                }
            }
        }.onFailure { error ->
            finishPending(
                BillingResult.Failure(
                    code = "MYKET_CONNECTION_FAILED",
                    message = error.message ?: "اتصال به پرداخت مایکت ناموفق بود.",
                    true,
                    cause = error
                ),
                State.DISCONNECTED
            )
        }
    }

    override fun launchPurchaseFlow(
        activity: ComponentActivity,
        productId: String,
        developerPayload: String,
        onEvent: (BillingPurchaseEvent) -> Unit
    ) {
        // A call made before connecting fails at once, without emitting FlowStarted.
        if (!isConnected) {
            onEvent(
                BillingPurchaseEvent.Failed(
                    BillingResult.Failure(
                        code = "BILLING_NOT_CONNECTED",
                        message = "پرداخت مایکت هنوز متصل نشده است.",
                        true
                    )
                )
            )
            return
        }

        // finish lets only the first terminal event through. For example, if the helper callback
        // has already reported Purchased and the call then throws, the onFailure branch's Failed
        // event is dropped.
        val finished = AtomicBoolean(false)
        fun finish(event: BillingPurchaseEvent) {
            if (finished.compareAndSet(false, true)) onEvent(event)
        }

        runCatching {
            // FlowStarted goes out before the helper call, so a failure thrown synchronously by
            // launchPurchaseFlow still follows it.
            onEvent(BillingPurchaseEvent.FlowStarted)
            getBillingHelper().launchPurchaseFlow(
                activity,
                productId,
                { result, purchase ->
                    when {
                        // Response codes 1 and -1005 are reported as a cancelled purchase
                        result?.response == 1 ||
                            result?.response == -1005 -> {
                            finish(BillingPurchaseEvent.Cancelled)
                        }

                        // A missing result is treated the same as a failed one.
                        result == null || result.isFailure -> {
                            finish(
                                BillingPurchaseEvent.Failed(
                                    BillingResult.Failure(
                                        code = "MYKET_PURCHASE_FAILED",
                                        message = result?.message ?: "خرید مایکت ناموفق بود.",
                                        true
                                    )
                                )
                            )
                        }

                        // A non-blank token is required because it is the key that consumePurchase
                        // later looks up.
                        purchase == null || purchase.token.isNullOrBlank() -> {
                            finish(
                                BillingPurchaseEvent.Failed(
                                    BillingResult.Failure(
                                        code = "MYKET_INVALID_PURCHASE",
                                        message = "مایکت اطلاعات کامل خرید را برنگرداند."
                                    )
                                )
                            )
                        }

                        else -> {
                            // The purchase is cached before the event is sent, so a caller that
                            // consumes it from inside the Purchased handler finds it.
                            pendingPurchases[purchase.token] = purchase
                            finish(
                                BillingPurchaseEvent.Purchased(
                                    StorePurchase(
                                        market = storeName,
                                        productId = purchase.sku,
                                        purchaseToken = purchase.token,
                                        developerPayload = purchase.developerPayload.orEmpty()
                                    )
                                )
                            )
                        }
                    }
                },
                developerPayload
            )
        }.onFailure { error ->
            finish(
                BillingPurchaseEvent.Failed(
                    BillingResult.Failure(
                        code = "MYKET_PURCHASE_FAILED",
                        message = error.message ?: "خرید مایکت ناموفق بود.",
                        true,
                        cause = error
                    )
                )
            )
        }
    }

    override fun queryProducts(
        productIds: List<String>,
        onResult: (BillingResult<List<SubscriptionProduct>>) -> Unit
    ) {
        if (!isConnected) {
            onResult(
                BillingResult.Failure(
                    code = "BILLING_NOT_CONNECTED",
                    message = "پرداخت مایکت هنوز متصل نشده است.",
                    true
                )
            )
            return
        }

        // Keeps only the ids that SubscriptionProducts recognises, without duplicates. For
        // example, ["a", "a", "x"] with only "a" known becomes ["a"]. If nothing is left, the call
        // succeeds with an empty list and the helper is never queried.
        val approvedIds = productIds.filter(SubscriptionProducts::containsProductId).distinct()
        if (approvedIds.isEmpty()) {
            onResult(BillingResult.Success(emptyList()))
            return
        }

        runCatching {
            // The first argument is true here so the inventory carries the SKU details that the
            // prices below are read from.
            getBillingHelper().queryInventoryAsync(
                true,
                approvedIds
            ) { result, inventory ->
                if (result == null || result.isFailure || inventory == null) {
                    onResult(
                        BillingResult.Failure(
                            code = "MYKET_CATALOG_FAILED",
                            message = result?.message ?: "دریافت قیمت های مایکت ناموفق بود.",
                            true
                        )
                    )
                    return@queryInventoryAsync
                }

                // Ids with no details or a blank price are dropped, so the list can be shorter
                // than approvedIds. Blank titles and descriptions become null.
                val products = approvedIds.mapNotNull { productId ->
                    val details = inventory.getSkuDetails(productId) ?: return@mapNotNull null
                    val price = details.price?.trim().orEmpty()
                    if (price.isEmpty()) return@mapNotNull null
                    SubscriptionProduct(
                        productId = productId,
                        formattedPrice = price,
                        title = details.title?.trim()?.takeIf(String::isNotEmpty),
                        description = details.description?.trim()?.takeIf(String::isNotEmpty)
                    )
                }
                onResult(BillingResult.Success(products))
            }
        }.onFailure { error ->
            onResult(
                BillingResult.Failure(
                    code = "MYKET_CATALOG_FAILED",
                    message = error.message ?: "دریافت قیمت های مایکت ناموفق بود.",
                    true,
                    cause = error
                )
            )
        }
    }

    override fun queryPurchases(
        onResult: (BillingResult<List<StorePurchase>>) -> Unit
    ) {
        if (!isConnected) {
            onResult(
                BillingResult.Failure(
                    code = "BILLING_NOT_CONNECTED",
                    message = "پرداخت مایکت هنوز متصل نشده است.",
                    true
                )
            )
            return
        }

        runCatching {
            // The first argument is false because only owned purchases are needed. The query
            // covers every known subscription id, not a caller-supplied list.
            getBillingHelper().queryInventoryAsync(
                false,
                SubscriptionProducts.productIds
            ) { result, inventory ->
                if (result == null || result.isFailure || inventory == null) {
                    onResult(
                        BillingResult.Failure(
                            code = "MYKET_QUERY_FAILED",
                            message = result?.message ?: "دریافت خریدهای مایکت ناموفق بود.",
                            true
                        )
                    )
                    return@queryInventoryAsync
                }

                // Purchases for unknown ids, and purchases without a usable token, are left out of
                // both the cache and the result.
                val purchases = inventory.allPurchases
                    .orEmpty()
                    .filter { purchase ->
                        purchase.sku in SubscriptionProducts.productIds &&
                            !purchase.token.isNullOrBlank()
                    }
                // This refills the in-memory cache, so a purchase made in an earlier process can
                // be consumed after this query has run.
                purchases.forEach { purchase -> pendingPurchases[purchase.token] = purchase }
                onResult(
                    BillingResult.Success(
                        purchases.map { purchase ->
                            StorePurchase(
                                market = storeName,
                                productId = purchase.sku,
                                purchaseToken = purchase.token,
                                developerPayload = purchase.developerPayload.orEmpty()
                            )
                        }
                    )
                )
            }
        }.onFailure { error ->
            onResult(
                BillingResult.Failure(
                    code = "MYKET_QUERY_FAILED",
                    message = error.message ?: "دریافت خریدهای مایکت ناموفق بود.",
                    true,
                    cause = error
                )
            )
        }
    }

    override fun consumePurchase(
        purchaseToken: String,
        onResult: (BillingResult<Unit>) -> Unit
    ) {
        // Only tokens cached by launchPurchaseFlow or queryPurchases can be consumed. Any other
        // token fails without calling the helper.
        val purchase = pendingPurchases[purchaseToken]
        if (purchase == null) {
            onResult(
                BillingResult.Failure(
                    code = "MYKET_PURCHASE_NOT_LOADED",
                    message = "اطلاعات خرید برای مصرف پیدا نشد.",
                    true
                )
            )
            return
        }

        runCatching {
            getBillingHelper().consumeAsync(purchase) { _, result ->
                if (result != null && result.isSuccess) {
                    // The entry is removed only on success, so a failed consume can be retried
                    // with the same token.
                    pendingPurchases.remove(purchaseToken)
                    onResult(BillingResult.Success(Unit))
                } else {
                    onResult(
                        BillingResult.Failure(
                            code = "MYKET_CONSUME_FAILED",
                            message = result?.message ?: "مصرف خرید مایکت ناموفق بود.",
                            true
                        )
                    )
                }
            }
        }.onFailure { error ->
            onResult(
                BillingResult.Failure(
                    code = "MYKET_CONSUME_FAILED",
                    message = error.message ?: "مصرف خرید مایکت ناموفق بود.",
                    true,
                    cause = error
                )
            )
        }
    }

    override fun close() {
        val helper: IabHelper?
        val waitingListeners: List<(BillingResult<Unit>) -> Unit>
        synchronized(lock) {
            // A second close returns early, so the helper is disposed and the listeners are failed
            // only once.
            if (state == State.CLOSED) return
            state = State.CLOSED
            // The helper and the listeners are detached under the lock. Disposal and the callbacks
            // run after the lock is released.
            helper = billingHelper
            billingHelper = null
            waitingListeners = listeners.toList()
            listeners.clear()
        }
        pendingPurchases.clear()
        // Exceptions from dispose are swallowed, so the waiting listeners below are still
        // notified.
        runCatching { helper?.dispose() }
        val result = BillingResult.Failure(
            code = "BILLING_CLOSED",
            message = "ارتباط پرداخت بسته شد."
        )
        waitingListeners.forEach { listener -> listener(result) }
    }

    private val isConnected: Boolean
        get() = synchronized(lock) { state == State.CONNECTED }

    /**
     * Creating the helper under the lock means concurrent first callers share one IabHelper
     * instance.
     */
    private fun getBillingHelper(): IabHelper {
        synchronized(lock) {
            return billingHelper ?: IabHelper(
                appContext,
                MYKET_PUBLIC_KEY
            ).also {
                // Debug logging is switched off for each helper this method creates.
                it.enableDebugLogging(false)
                billingHelper = it
            }
        }
    }

    private fun finishPending(
        result: BillingResult<Unit>,
        nextState: State
    ) {
        val waitingListeners: List<(BillingResult<Unit>) -> Unit>
        synchronized(lock) {
            // If close ran while setup was in flight, the late result is ignored and the state
            // stays CLOSED. Close has already failed the listeners that were waiting.
            if (state == State.CLOSED) return
            state = nextState
            waitingListeners = listeners.toList()
            listeners.clear()
        }
        waitingListeners.forEach { listener -> listener(result) }
    }

    private fun isPublicKeyConfigured(): Boolean {
        val key = MYKET_PUBLIC_KEY.trim()
        // The key counts as configured only if, after trimming, it has at least 64 characters and
        // does not contain "PUT_" in any letter case.
        return key.length >= 64 && !key.contains("PUT_", ignoreCase = true)
    }

    private fun isMarketInstalled(): Boolean = runCatching {
        // getApplicationInfo throws when the package is not found, so a successful call counts as
        // installed.
        appContext.packageManager.getApplicationInfo("ir.mservices.market", 0)
    }.isSuccess

    /**
     * Transitions used here: DISCONNECTED to CONNECTING in connect; CONNECTING to CONNECTED or
     * back to DISCONNECTED in finishPending; any state to CLOSED in close.
     */
    private enum class State { DISCONNECTED, CONNECTING, CONNECTED, CLOSED }

    companion object {
        private const val MYKET_PUBLIC_KEY = "MYKET_IAB_PUBLIC_KEY_PLACEHOLDER"
    }
}
