/*
 * Runs the subscription flow by chaining asynchronous callbacks from a server API client and a
 * store billing adapter. initialize registers the user, connects billing, can recover existing
 * store purchases, and then loads the server status through loadReadyState. purchase goes through
 * registration, billing connect, the store purchase flow, local checks and server verification, an
 * optional consume, and finally the listener. Two pieces of state are shared. The closed flag is
 * checked when initialize, loadProducts and purchase start. purchaseInProgress is set by purchase
 * and cleared by finishWithError, finishWithActivation, a cancelled flow, or close.
 */
package subscription

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.activity.ComponentActivity
import com.StoreBillingClient
import java.util.concurrent.atomic.AtomicBoolean
import subscription.api.SubscriptionApiClient
import subscription.api.SubscriptionApiError
import subscription.api.SubscriptionApiResult
import subscription.api.SubscriptionStatus
import subscription.billing.BillingAdapter
import subscription.billing.BillingPurchaseEvent
import subscription.billing.BillingResult
import subscription.billing.StorePurchase
import subscription.billing.SubscriptionProduct
import subscription.billing.SubscriptionProducts

/**
 * The passed Context is not stored. Both clients are built from its applicationContext.
 */
public class SubscriptionManager(
    context: Context,
) {
    private val apiClient: SubscriptionApiClient = SubscriptionApiClient(context.applicationContext)
    /**
     * Typed as the BillingAdapter interface, so each billing call in this class goes through that
     * interface's connect, query, launch, consume and close methods.
     */
    private val billing: BillingAdapter = StoreBillingClient(context.applicationContext)
    /**
     * Allows one purchase at a time. purchase sets it with compareAndSet, and only the terminal
     * purchase paths (error, activation, cancellation) or close reset it.
     */
    private val purchaseInProgress = AtomicBoolean(false)

    /**
     * Volatile so that a close on one thread is seen by later entry checks on other threads. It is
     * read only when the public entry points start, never inside callbacks that are already
     * running.
     */
    @Volatile
    private var closed = false

    /**
     * Same as initialize(false, callback). This is the normal path, which loads status without
     * querying store purchases.
     */
    public fun initialize(callback: (SubscriptionManagerResult<SubscriptionReady>) -> Unit) {
        initialize(false, callback)
    }

    /**
     * Billing connection failure does not fail initialization. Status is still loaded, with
     * billingAvailable false and the billing error attached. Registration and status failures are
     * reported as a Failure result.
     */
    public fun initialize(
        forceStatusRefresh: Boolean,
        callback: (SubscriptionManagerResult<SubscriptionReady>) -> Unit,
    ) {
        // Monotonic start time, used only to log how long the steps took.
        val startedAt = SystemClock.elapsedRealtime()
        Log.d(
            "SUB_FLOW",
            "Manager.initialize start forceRefresh=$forceStatusRefresh closed=$closed",
        )

        if (closed) {
            Log.w(
                "SUB_FLOW",
                "Manager.initialize rejected: manager is closed",
            )
            callback(closedResult())
            return
        }

        Log.d(
            "SUB_FLOW",
            "Manager.initialize -> ensureRegistered",
        )

        // Registration comes first because its userPublicId identifies the purchase owner during
        // recovery.
        apiClient.ensureRegistered { registration ->
            val ensuredRegistration = when (registration) {
                is SubscriptionApiResult.Failure -> {
                    Log.e(
                        "SUB_FLOW",
                        "Manager.initialize registration failed code=${registration.error.code}",
                        registration.error.cause,
                    )

                    callback(
                        SubscriptionManagerResult.Failure(
                            registration.error.toManagerError(),
                        ),
                    )
                    // Leaves only this lambda. Billing is never connected when registration fails.
                    return@ensureRegistered
                }

                is SubscriptionApiResult.Success -> registration.value
            }

            val userPublicId = ensuredRegistration.userPublicId
            Log.d(
                "SUB_FLOW",
                "Manager.initialize registration ready " +
                    "new=${ensuredRegistration.newRegistration} -> billing.connect",
            )

            billing.connect { connectionResult ->
                when (connectionResult) {
                    is BillingResult.Success<Unit> -> {
                        Log.d(
                            "SUB_FLOW",
                            "Manager.initialize billing connected in " +
                                "${elapsedMillis(startedAt)}ms",
                        )

                        // Without a forced refresh, store purchases are not queried at all.
                        if (!forceStatusRefresh) {
                            Log.d(
                                "SUB_FLOW",
                                "Manager.initialize normal path -> checkSubscription",
                            )

                            loadReadyState(
                                billingAvailable = true,
                                billingError = null,
                                forceStatusRefresh = false,
                                callback = callback,
                            )
                            return@connect
                        }

                        Log.d(
                            "SUB_FLOW",
                            "Manager.initialize restore path -> recover purchases",
                        )

                        // With trustedCachedStatus null, isCoveredByTrustedStatus returns false
                        // for every purchase, so each matching store purchase is sent to the
                        // server.
                        recoverPurchases(
                            userPublicId = userPublicId,
                            trustedCachedStatus = null,
                        ) { verified ->
                            Log.d(
                                "SUB_FLOW",
                                "Manager.initialize recovery finished verified=$verified",
                            )

                            // Refresh is forced only when recovery verified nothing. For example,
                            // if recovery returns true, status is loaded with forceStatusRefresh
                            // false. If it returns false because billing was not ready, the query
                            // failed or no purchase matched, status is loaded with
                            // forceStatusRefresh true.
                            loadReadyState(
                                billingAvailable = true,
                                billingError = null,
                                forceStatusRefresh = !verified,
                                callback = callback,
                            )
                        }
                    }

                    is BillingResult.Failure -> {
                        Log.e(
                            "SUB_FLOW",
                            "Manager.initialize billing connect failed code=${connectionResult.code}",
                            connectionResult.cause,
                        )

                        // Keeps the caller's forceStatusRefresh, but no purchase recovery runs
                        // because billing is unavailable.
                        loadReadyState(
                            billingAvailable = false,
                            billingError = connectionResult.toManagerError(),
                            forceStatusRefresh = forceStatusRefresh,
                            callback = callback,
                        )
                    }
                }
            }
        }
    }

    /**
     * Connects billing on every call, independently of initialize. The callback receives either a
     * filtered, non-empty product list or a Failure.
     */
    public fun loadProducts(
        callback: (SubscriptionManagerResult<List<SubscriptionProduct>>) -> Unit,
    ) {
        val startedAt = SystemClock.elapsedRealtime()
        Log.d(
            "SUB_FLOW",
            "Manager.loadProducts start closed=$closed " +
                "ids=${SubscriptionProducts.productIds}",
        )

        if (closed) {
            Log.w(
                "SUB_FLOW",
                "Manager.loadProducts rejected: manager is closed",
            )
            callback(closedResult())
            return
        }

        Log.d(
            "SUB_FLOW",
            "Manager.loadProducts -> billing.connect",
        )

        // A connect failure is reported directly, and no product query is made.
        billing.connect { connectionResult ->
            when (connectionResult) {
                is BillingResult.Failure -> {
                    Log.e(
                        "SUB_FLOW",
                        "Manager.loadProducts connect failed " +
                            "code=${connectionResult.code}",
                        connectionResult.cause,
                    )

                    callback(
                        SubscriptionManagerResult.Failure(
                            connectionResult.toManagerError(),
                        ),
                    )
                }

                is BillingResult.Success<Unit> -> {
                    Log.d(
                        "SUB_FLOW",
                        "Manager.loadProducts connected in " +
                            "${elapsedMillis(startedAt)}ms -> queryProducts",
                    )

                    // Queries only the fixed ID list from SubscriptionProducts.
                    billing.queryProducts(SubscriptionProducts.productIds) { productsResult ->
                        when (productsResult) {
                            is BillingResult.Failure -> {
                                Log.e(
                                    "SUB_FLOW",
                                    "Manager.loadProducts query failed " +
                                        "code=${productsResult.code}",
                                    productsResult.cause,
                                )

                                callback(
                                    SubscriptionManagerResult.Failure(
                                        productsResult.toManagerError(),
                                    ),
                                )
                            }

                            is BillingResult.Success<List<SubscriptionProduct>> -> {
                                // Logs the unfiltered catalog so it can be compared with the
                                // filtered count below.
                                Log.d(
                                    "SUB_FLOW",
                                    "Manager.loadProducts raw catalog " +
                                        "count=${productsResult.value.size} " +
                                        "ids=${productsResult.value.map { it.productId }}",
                                )

                                // Only known products with a price are shown, each product id once.
                                val visibleProducts = productsResult.value
                                    .asSequence()
                                    .filter { product ->
                                        SubscriptionProducts.containsProductId(product.productId) &&
                                            product.formattedPrice.isNotBlank()
                                    }
                                    .distinctBy(SubscriptionProduct::productId)
                                    .toList()

                                Log.d(
                                    "SUB_FLOW",
                                    "Manager.loadProducts filtered " +
                                        "count=${visibleProducts.size} " +
                                        "in ${elapsedMillis(startedAt)}ms",
                                )

                                // If nothing survives the filter, the result is a retryable
                                // PRODUCT_CATALOG_EMPTY failure rather than an empty success. For
                                // example, a raw catalog of one unknown ID plus one known ID with
                                // a blank price filters to nothing. distinctBy keeps the first
                                // product for each ID.
                                if (visibleProducts.isEmpty()) {
                                    callback(
                                        SubscriptionManagerResult.Failure(
                                            error = SubscriptionManagerError(
                                                code = "PRODUCT_CATALOG_EMPTY",
                                                message = "هیچ محصول فعالی از مارکت دریافت نشد.",
                                                retryable = true,
                                            ),
                                        ),
                                    )
                                    // Leaves the queryProducts lambda so the success callback
                                    // below is not also called.
                                    return@queryProducts
                                }

                                callback(
                                    SubscriptionManagerResult.Success(visibleProducts),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The only step that asks the server for subscription status. billingAvailable and
     * billingError pass through unchanged into SubscriptionReady, and a status failure fails the
     * whole result even when billing connected.
     */
    private fun loadReadyState(
        billingAvailable: Boolean,
        billingError: SubscriptionManagerError?,
        forceStatusRefresh: Boolean,
        callback: (SubscriptionManagerResult<SubscriptionReady>) -> Unit,
    ) {
        val startedAt = SystemClock.elapsedRealtime()
        Log.d(
            "SUB_FLOW",
            "Manager.loadReadyState -> checkSubscription " +
                "forceRefresh=$forceStatusRefresh " +
                "billingAvailable=$billingAvailable",
        )

        // forceStatusRefresh is forwarded to checkSubscription as it is.
        apiClient.checkSubscription(forceStatusRefresh) { statusResult ->
            when (statusResult) {
                is SubscriptionApiResult.Failure -> {
                    Log.e(
                        "SUB_FLOW",
                        "Manager.loadReadyState failed " +
                            "code=${statusResult.error.code} " +
                            "in ${elapsedMillis(startedAt)}ms",
                        statusResult.error.cause,
                    )

                    callback(
                        SubscriptionManagerResult.Failure(
                            statusResult.error.toManagerError(),
                        ),
                    )
                }

                is SubscriptionApiResult.Success -> {
                    Log.d(
                        "SUB_FLOW",
                        "Manager.loadReadyState success " +
                            "premium=${statusResult.value.premium} " +
                            "in ${elapsedMillis(startedAt)}ms",
                    )

                    callback(
                        SubscriptionManagerResult.Success(
                            SubscriptionReady(
                                status = statusResult.value,
                                billingAvailable = billingAvailable,
                                billingError = billingError,
                            ),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Checks run in order: closed, unknown product, purchase already running. The first two reject
     * through the listener right away and leave purchaseInProgress untouched.
     */
    public fun purchase(
        activity: ComponentActivity,
        productId: String,
        listener: SubscriptionPurchaseListener,
    ) {
        if (closed) {
            listener.onPurchaseFailed(closedError())
            return
        }

        if (!SubscriptionProducts.containsProductId(productId)) {
            listener.onPurchaseFailed(
                SubscriptionManagerError(
                    code = "UNKNOWN_PRODUCT",
                    message = "شناسه محصول انتخاب شده معتبر نیست.",
                ),
            )
            return
        }

        // The atomic compare-and-set means that of two concurrent calls only one proceeds; the
        // other gets PURCHASE_ALREADY_IN_PROGRESS. From here on, each exit path must clear the
        // flag through finishWithError, finishWithActivation or the Cancelled event.
        if (!purchaseInProgress.compareAndSet(false, true)) {
            listener.onPurchaseFailed(
                SubscriptionManagerError(
                    code = "PURCHASE_ALREADY_IN_PROGRESS",
                    message = "یک خرید دیگر در حال انجام است.",
                ),
            )
            return
        }

        apiClient.ensureRegistered { registration ->
            val ensuredRegistration = when (registration) {
                is SubscriptionApiResult.Failure -> {
                    // finishWithError clears purchaseInProgress, so a failed registration does not
                    // block later purchases.
                    finishWithError(listener, registration.error.toManagerError())
                    return@ensureRegistered
                }

                is SubscriptionApiResult.Success -> registration.value
            }

            val userPublicId = ensuredRegistration.userPublicId

            // Billing is connected right before the flow is launched, since the flow needs a
            // connected client.
            billing.connect { connectionResult ->
                when (connectionResult) {
                    is BillingResult.Failure -> {
                        finishWithError(listener, connectionResult.toManagerError())
                    }

                    is BillingResult.Success -> {
                        startPurchase(
                            activity = activity,
                            productId = productId,
                            userPublicId = userPublicId,
                            listener = listener,
                        )
                    }
                }
            }
        }
    }

    /**
     * Calling it again after the first call does nothing. Setting closed first makes the entry
     * points reject new work; then the purchase flag is cleared, pending API requests are
     * cancelled, and billing is closed.
     */
    public fun close() {
        if (closed) return

        Log.d(
            "SUB_FLOW",
            "Manager.close",
        )

        closed = true
        purchaseInProgress.set(false)
        apiClient.cancelRequests()
        billing.close()
    }

    /**
     * userPublicId is sent to the store as developerPayload. startVerification later compares the
     * returned payload with it to tie the purchase to this user.
     */
    private fun startPurchase(
        activity: ComponentActivity,
        productId: String,
        userPublicId: String,
        listener: SubscriptionPurchaseListener,
    ) {
        // Local to this launch, so onPurchaseStarted fires at most once per purchase even if
        // FlowStarted is delivered more than once.
        val started = AtomicBoolean(false)

        billing.launchPurchaseFlow(
            activity = activity,
            productId = productId,
            developerPayload = userPublicId,
        ) { event: BillingPurchaseEvent ->
            when (event) {
                BillingPurchaseEvent.FlowStarted -> {
                    if (started.compareAndSet(false, true)) {
                        listener.onPurchaseStarted()
                    }
                }

                // Cancellation is not reported as an error. The flag is cleared directly and the
                // listener gets its own callback.
                BillingPurchaseEvent.Cancelled -> {
                    purchaseInProgress.set(false)
                    listener.onPurchaseCancelled()
                }

                is BillingPurchaseEvent.Failed -> {
                    // Store-side failures are converted and end the purchase through
                    // finishWithError.
                    finishWithError(listener, event.error.toManagerError())
                }

                is BillingPurchaseEvent.Purchased -> {
                    // A Purchased event does not clear the flag here. startVerification ends the
                    // purchase through finishWithError or finishWithActivation.
                    startVerification(
                        purchase = event.purchase,
                        expectedProductId = productId,
                        expectedUserPublicId = userPublicId,
                        listener = listener,
                    )
                }
            }
        }
    }

    /**
     * Cheap local checks run before the network call. A returned purchase for another product or
     * another payload is rejected without contacting the server.
     */
    private fun startVerification(
        purchase: StorePurchase,
        expectedProductId: String,
        expectedUserPublicId: String,
        listener: SubscriptionPurchaseListener,
    ) {
        if (purchase.productId != expectedProductId) {
            finishWithError(
                listener,
                SubscriptionManagerError(
                    code = "PURCHASE_PRODUCT_MISMATCH",
                    message = "محصول برگشتی مارکت با محصول انتخاب شده یکسان نیست.",
                ),
            )
            return
        }

        if (purchase.developerPayload != expectedUserPublicId) {
            finishWithError(
                listener,
                SubscriptionManagerError(
                    code = "PURCHASE_OWNER_MISMATCH",
                    message = "مالک خرید برگشتی مارکت معتبر نیست.",
                ),
            )
            return
        }

        // The server is asked to verify the store's market, product and token exactly as the store
        // returned them.
        apiClient.verifyPurchase(
            market = purchase.market,
            productId = purchase.productId,
            purchaseToken = purchase.purchaseToken,
        ) { verificationResult ->
            when (verificationResult) {
                is SubscriptionApiResult.Failure -> {
                    finishWithError(listener, verificationResult.error.toManagerError())
                }

                is SubscriptionApiResult.Success -> {
                    val verification = verificationResult.value
                    // The server's answer must repeat this user, market and product and report
                    // premium. For example, a matching response with premium false still fails
                    // with VERIFICATION_DATA_MISMATCH.
                    val serverMatchesPurchase = verification.userPublicId == expectedUserPublicId &&
                        verification.market == purchase.market &&
                        verification.productId == purchase.productId &&
                        verification.premium

                    if (!serverMatchesPurchase) {
                        finishWithError(
                            listener,
                            SubscriptionManagerError(
                                code = "VERIFICATION_DATA_MISMATCH",
                                message = "نتیجه تایید خرید با درخواست فعلی سازگار نیست.",
                            ),
                        )
                        return@verifyPurchase
                    }

                    // Consuming happens only after the server has accepted the purchase.
                    // storeConsumptionPending tells the listener whether the consume succeeded.
                    if (verification.consumeRequired) {
                        billing.consumePurchase(
                            purchaseToken = purchase.purchaseToken,
                        ) { consumeResult ->
                            when (consumeResult) {
                                is BillingResult.Success -> {
                                    finishWithActivation(
                                        listener = listener,
                                        activation = PurchaseActivation(
                                            verification = verification,
                                            storeConsumptionPending = false,
                                        ),
                                    )
                                }

                                is BillingResult.Failure -> {
                                    // A failed local consume still activates the purchase;
                                    // its message is passed on as a warning.
                                    finishWithActivation(
                                        listener = listener,
                                        activation = PurchaseActivation(
                                            verification = verification,
                                            storeConsumptionPending = true,
                                            warningMessage = consumeResult.message,
                                        ),
                                    )
                                }
                            }
                        }
                    } else {
                        // No consume is needed, so the purchase is activated with nothing pending
                        // in the store.
                        finishWithActivation(
                            listener = listener,
                            activation = PurchaseActivation(
                                verification = verification,
                                storeConsumptionPending = false,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Calls done(false) when billing is not ready or the purchase query fails. Otherwise it walks
     * the returned purchases one at a time from index 0.
     */
    private fun recoverPurchases(
        userPublicId: String,
        trustedCachedStatus: SubscriptionStatus?,
        done: (Boolean) -> Unit,
    ) {
        // Avoids querying purchases on a client that is not connected. In that case recovery
        // counts as nothing verified.
        if (!billing.isReady) {
            done(false)
            return
        }

        billing.queryPurchases { result ->
            when (result) {
                is BillingResult.Failure -> {
                    done(false)
                }

                is BillingResult.Success<List<StorePurchase>> -> {
                    verifyPurchases(
                        purchases = result.value,
                        index = 0,
                        userPublicId = userPublicId,
                        trustedCachedStatus = trustedCachedStatus,
                        purchaseVerifiedOnServer = false,
                        done = done,
                    )
                }
            }
        }
    }

    /**
     * Recursion through callbacks, one purchase at a time, carrying an OR of successful
     * verifications. Example with [unknown product, matching verified, matching with server
     * error]: index 0 is skipped, index 1 calls next(true) so the flag becomes true, index 2 calls
     * next() and the flag stays true, and index 3 reaches the end and calls done(true).
     */
    private fun verifyPurchases(
        purchases: List<StorePurchase>,
        index: Int,
        userPublicId: String,
        trustedCachedStatus: SubscriptionStatus?,
        purchaseVerifiedOnServer: Boolean,
        done: (Boolean) -> Unit,
    ) {
        // Moves on to the next purchase, remembering whether any purchase was verified.
        fun next(verified: Boolean = false) {
            verifyPurchases(
                purchases,
                index + 1,
                userPublicId,
                trustedCachedStatus,
                purchaseVerifiedOnServer || verified,
                done,
            )
        }

        // End of the list. An empty purchase list gives done(false).
        if (index >= purchases.size) {
            done(purchaseVerifiedOnServer)
            return
        }

        val purchase = purchases[index]

        // Only purchases of known products whose payload equals this user's ID are considered.
        // Everything else falls through to the final next().
        if (purchase.productId in SubscriptionProducts.productIds &&
            purchase.developerPayload == userPublicId
        ) {
            // A purchase that the given status already covers is skipped without a server call and
            // is not counted as verified, because next() defaults to false.
            if (isCoveredByTrustedStatus(purchase, trustedCachedStatus, userPublicId)) {
                next()
                return
            }

            apiClient.verifyPurchase(
                market = purchase.market,
                productId = purchase.productId,
                purchaseToken = purchase.purchaseToken,
            ) { verificationResult ->
                when (verificationResult) {
                    is SubscriptionApiResult.Failure -> {
                        // A failed server call does not stop the walk. The remaining purchases are
                        // still tried.
                        next()
                    }

                    is SubscriptionApiResult.Success -> {
                        val verification = verificationResult.value
                        // The same matching rule as a fresh purchase: premium, same user, market
                        // and product.
                        if (verification.premium &&
                            verification.userPublicId == userPublicId &&
                            verification.market == purchase.market &&
                            verification.productId == purchase.productId
                        ) {
                            if (verification.consumeRequired) {
                                // The consume result is ignored. Both success and failure continue
                                // with next(true), because the server has already verified the
                                // purchase.
                                billing.consumePurchase(
                                    purchaseToken = purchase.purchaseToken,
                                ) {
                                    next(true)
                                }
                            } else {
                                next(true)
                            }
                        } else {
                            next()
                        }
                    }
                }
            }
            // Stops here so the bottom next() does not also run. The walk continues from inside
            // the verifyPurchase callback.
            return
        }

        // Purchases of unknown products or of another owner are skipped.
        next()
    }

    // True when a trusted premium status already covers this Cafe Bazaar purchase.
    private fun isCoveredByTrustedStatus(
        purchase: StorePurchase,
        status: SubscriptionStatus?,
        userPublicId: String,
    ): Boolean {
        // Only a purchase with this exact market string can be covered. Any other market is always
        // verified with the server.
        if (purchase.market != "cafebazaar") {
            return false
        }

        // The status must be present, premium and for the same user. A null status or a status
        // that is not premium returns false.
        if (status != null && status.premium && status.userPublicId == userPublicId) {
            val subscription = status.subscription ?: return false
            if (subscription.market != "cafebazaar") {
                return false
            }
            // A status without a productId covers any product from that market. Otherwise the IDs
            // must be equal.
            return subscription.productId == null || subscription.productId == purchase.productId
        }

        return false
    }

    /**
     * Copies every field, including requestId, so server errors keep their request identifier when
     * passed to callers.
     */
    private fun SubscriptionApiError.toManagerError(): SubscriptionManagerError {
        return SubscriptionManagerError(
            code = code,
            message = message,
            retryable = retryable,
            requestId = requestId,
            cause = cause,
        )
    }

    /**
     * Billing failures have no requestId, so that field keeps the default of
     * SubscriptionManagerError.
     */
    private fun BillingResult.Failure.toManagerError(): SubscriptionManagerError {
        return SubscriptionManagerError(
            code = code,
            message = message,
            retryable = retryable,
            cause = cause,
        )
    }

    private fun finishWithError(
        listener: SubscriptionPurchaseListener,
        error: SubscriptionManagerError,
    ) {
        // The flag is cleared before the listener runs, so a purchase started from inside
        // onPurchaseFailed is not rejected as already in progress.
        purchaseInProgress.set(false)
        listener.onPurchaseFailed(error)
    }

    private fun finishWithActivation(
        listener: SubscriptionPurchaseListener,
        activation: PurchaseActivation,
    ) {
        // Cleared before notifying for the same reason as in finishWithError: the listener may
        // start another purchase right away.
        purchaseInProgress.set(false)
        listener.onPurchaseActivated(activation)
    }

    /**
     * Used both by purchase through the listener and by closedResult through the result callbacks.
     */
    private fun closedError(): SubscriptionManagerError {
        return SubscriptionManagerError(
            code = "SUBSCRIPTION_MANAGER_CLOSED",
            message = "مدیریت اشتراک بسته شده است.",
        )
    }

    /**
     * Typed with Nothing so the same failure can be passed to callbacks of any result type, as
     * initialize and loadProducts both do.
     */
    private fun closedResult(): SubscriptionManagerResult<Nothing> {
        return SubscriptionManagerResult.Failure(closedError())
    }

    private companion object {
        fun elapsedMillis(startedAt: Long): Long {
            // Keeps the logged duration from going negative.
            return (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
        }
    }
}
