/*
 * Coordinates wallet top-ups between a backend API client, a store billing adapter and a persisted
 * store of pending top-ups, and reports each outcome through listener callbacks. Loading products
 * fetches the backend catalog, keeps only entries for the adapter's store, connects billing and
 * joins the store prices by product id. A purchase registers device auth, connects billing and
 * opens a backend top-up session. It saves that session as pending before launching the store
 * flow, then validates, verifies, consumes and confirms the purchase. Recovery walks the saved
 * pending top-ups through the same verify, consume and confirm steps one at a time. Two atomic
 * flags limit the manager to one purchase and one recovery at once, and a volatile closed flag
 * makes later public calls fail immediately.
 */
package subscription.wallet

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.activity.ComponentActivity
import com.StoreWalletBillingClient
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletApiClient
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletApiError
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletApiResult
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletCatalogProduct
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletTopupVerification
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import subscription.wallet.billing.WalletBillingAdapter
import subscription.wallet.billing.WalletBillingResult
import subscription.wallet.billing.WalletPurchaseEvent
import subscription.wallet.billing.WalletStorePurchase

/**
 * Owns one API client, one billing adapter and one pending store for its lifetime. Nothing in the
 * shown code clears the closed flag once it is set, so a closed instance stays unusable.
 */
internal class WalletManager(
    context: Context,
) {
    /**
     * The collaborators below are built from the application-level context rather than from
     * whatever context the caller passed in. The activity given to purchase is used only to launch
     * the store flow.
     */
    private val appContext = context.applicationContext
    private val apiClient = WalletApiClient(appContext)
    /**
     * The adapter's storeName is the single reference value checked against the catalog sales
     * channel, product payment providers, the top-up session and the market of each store
     * purchase.
     */
    private val billingAdapter: WalletBillingAdapter = StoreWalletBillingClient(appContext)
    /**
     * Pending top-ups persist from just before the store flow launches until the backend confirms
     * them. recover and hasPendingTopups read this store.
     */
    private val pendingStore = PendingTopupStore(appContext)
    /**
     * purchase claims this flag with compareAndSet. It is released by failPurchase,
     * completePurchase, the Cancelled event and close.
     */
    private val purchaseInProgress = AtomicBoolean(false)
    /**
     * recover claims this flag. It is released on an empty pending list, at the end of
     * recoverNext, in failRecovery and in close.
     */
    private val recoveryInProgress = AtomicBoolean(false)

    /**
     * Volatile so that checks made on callback threads see a close made on another thread. It is
     * checked on entry to the public calls and at every recoverNext step, but not inside purchase
     * callbacks that are already in flight.
     */
    @Volatile private var closed = false

    /**
     * Control passes from the backend catalog through the market and emptiness checks, then
     * ensureBillingConnected, then queryProducts, which delivers the final onProducts or onError.
     */
    fun loadProducts(
        forceBackendRefresh: Boolean,
        listener: WalletProductsListener,
    ) {
        // Captured before any work so the success log in queryProducts reports the total time
        // across both the backend call and the store call.
        val startedAt = SystemClock.elapsedRealtime()
        if (closed) {
            listener.onError(closedError())
            return
        }
        Log.d("WALLET_FLOW", "Manager.loadProducts start forceBackendRefresh=$forceBackendRefresh")
        apiClient.getProducts(forceBackendRefresh) { backendResult ->
            when (backendResult) {
                is WalletApiResult.Failure -> listener.onError(backendResult.error.toManagerError())
                is WalletApiResult.Success -> {
                    val catalog = backendResult.value
                    // A catalog issued for a different sales channel is rejected as a whole, with
                    // retryable false, before any product is inspected.
                    if (catalog.salesChannel != billingAdapter.storeName) {
                        listener.onError(
                            WalletManagerError(
                                code = "CATALOG_MARKET_MISMATCH",
                                message = "فهرست بسته ها با مارکت این نسخه یکسان نیست.",
                                retryable = false,
                            ),
                        )
                        return@getProducts
                    }
                    // Keeps only the products paid through this store. distinctBy keeps the first
                    // entry for each productId, so the backend's order decides which duplicate
                    // survives.
                    val backendProducts =
                        catalog.products
                            .filter { it.paymentProvider == billingAdapter.storeName }
                            .distinctBy { it.productId }
                    // An empty list after filtering is reported as retryable, unlike the channel
                    // mismatch above.
                    if (backendProducts.isEmpty()) {
                        listener.onError(
                            WalletManagerError(
                                code = "WALLET_CATALOG_EMPTY",
                                message = "هیچ بسته شارژ فعالی برای این مارکت وجود ندارد.",
                                retryable = true,
                            ),
                        )
                        return@getProducts
                    }
                    // Billing is connected only after the backend catalog has passed both checks,
                    // so a bad catalog never touches the store.
                    ensureBillingConnected(
                        onSuccess = {
                            queryProducts(backendProducts, catalog.unit, startedAt, listener)
                        },
                        onError = listener::onError,
                    )
                }
            }
        }
    }

    fun purchase(
        activity: ComponentActivity,
        productId: String,
        listener: WalletPurchaseListener,
    ) {
        // The trimmed id is used both for validation and for every later step, so surrounding
        // spaces in the caller's value are ignored.
        val safeProductId = productId.trim()
        if (closed) {
            listener.onError(closedError())
            return
        }
        // These checks run before the in-progress flag is claimed, so rejecting a bad id never
        // blocks or releases another purchase.
        if (!isValidProductId(safeProductId)) {
            listener.onError(
                WalletManagerError(
                    code = "INVALID_PRODUCT_ID",
                    message = "شناسه بسته شارژ معتبر نیست.",
                    retryable = false,
                ),
            )
            return
        }
        // A second caller that loses the race gets an error and leaves the flag alone, so the
        // running purchase keeps ownership. From here on, every exit must go through failPurchase,
        // completePurchase or the Cancelled branch so the flag is released.
        if (!purchaseInProgress.compareAndSet(false, true)) {
            listener.onError(
                WalletManagerError(
                    code = "PURCHASE_ALREADY_IN_PROGRESS",
                    message = "یک خرید دیگر در حال انجام است.",
                    retryable = false,
                ),
            )
            return
        }
        Log.d("WALLET_FLOW", "Manager.purchase start productId=$safeProductId")
        // Device auth is registered before the billing connection and the top-up session. A
        // failure here releases the flag through failPurchase.
        apiClient.registerDeviceAuth { registrationResult ->
            when (registrationResult) {
                is WalletApiResult.Failure ->
                    failPurchase(listener, registrationResult.error.toManagerError())
                is WalletApiResult.Success ->
                    ensureBillingConnected(
                        onSuccess = { launchPurchase(activity, safeProductId, listener) },
                        onError = { error -> failPurchase(listener, error) },
                    )
            }
        }
    }

    /**
     * Snapshots the pending top-ups and processes them strictly one after another through
     * recoverNext, which reports either a summary or an error.
     */
    fun recover(listener: WalletRecoveryListener) {
        if (closed) {
            listener.onError(closedError())
            return
        }
        if (!recoveryInProgress.compareAndSet(false, true)) {
            listener.onError(
                WalletManagerError(
                    code = "RECOVERY_ALREADY_IN_PROGRESS",
                    message = "بازیابی خریدها در حال انجام است.",
                    retryable = false,
                ),
            )
            return
        }
        // This list is read once. Entries saved after this point are not scanned in this run,
        // although the final stillPending count re-reads the store.
        val pendingTopups = pendingStore.getPendingTopups()
        // With nothing to recover, the flag is released and an all-zero summary is returned
        // without any network or billing call.
        if (pendingTopups.isEmpty()) {
            recoveryInProgress.set(false)
            listener.onRecoverySummary(
                WalletRecoverySummary(
                    scanned = 0,
                    completed = 0,
                    stillPending = 0,
                    failed = 0,
                ),
            )
            return
        }
        Log.d("WALLET_FLOW", "Manager.recover start pending=${pendingTopups.size}")
        // Recovery needs the same device auth and billing connection as a purchase before it can
        // query store purchases.
        apiClient.registerDeviceAuth { registrationResult ->
            when (registrationResult) {
                is WalletApiResult.Failure ->
                    failRecovery(listener, registrationResult.error.toManagerError())
                is WalletApiResult.Success ->
                    ensureBillingConnected(
                        onSuccess = { queryPendingPurchases(pendingTopups, listener) },
                        onError = { error -> failRecovery(listener, error) },
                    )
            }
        }
    }

    /**
     * Joins backend catalog entries with store product details by productId and reports the joined
     * list, or an error when nothing matched.
     */
    private fun queryProducts(
        backendProducts: List<WalletCatalogProduct>,
        unit: String,
        startedAt: Long,
        listener: WalletProductsListener,
    ) {
        // The store is queried with ids in backend order, and the result below keeps that order
        // because it maps over backendProducts.
        val storeProductIds = backendProducts.map { it.productId }
        billingAdapter.queryProducts(storeProductIds) { storeResult ->
            when (storeResult) {
                is WalletBillingResult.Failure ->
                    listener.onError(storeResult.toManagerError())
                is WalletBillingResult.Success -> {
                    // Details with a blank price are dropped, so their products count as missing.
                    // associateBy keeps the last detail for a repeated productId.
                    val storeDetails =
                        storeResult.value
                            .filter { it.formattedPrice.isNotBlank() }
                            .associateBy { it.productId }
                    // The catalog supplies the credit, bonus, image and badge fields, while the
                    // store supplies the price, title and description. Products without store
                    // details are skipped.
                    val products =
                        backendProducts.mapNotNull { catalogProduct ->
                            val details = storeDetails[catalogProduct.productId] ?: return@mapNotNull null
                            WalletProduct(
                                code = catalogProduct.code,
                                title = catalogProduct.title,
                                creditAmount = catalogProduct.creditAmount,
                                unit = unit,
                                paymentProvider = catalogProduct.paymentProvider,
                                productId = catalogProduct.productId,
                                formattedPrice = formatPrice(details.formattedPrice),
                                storeTitle = details.title,
                                storeDescription = details.description,
                                bonusCreditAmount = catalogProduct.bonusCreditAmount,
                                totalCreditAmount = catalogProduct.totalCreditAmount,
                                imageUrl = catalogProduct.imageUrl,
                                badgeText = catalogProduct.badgeText,
                            )
                        }
                    // For example, if the backend ids are [a, b, c] and the store priced only a
                    // and c, the missing set is {b}. That is only logged, and a and c are still
                    // returned.
                    val missingProductIds =
                        storeProductIds - products.map(WalletProduct::productId).toSet()
                    if (missingProductIds.isNotEmpty()) {
                        Log.w("WALLET_FLOW", "Manager.loadProducts missingStoreIds=$missingProductIds")
                    }
                    // An error is raised only when no product matched at all, so any partial match
                    // still counts as success.
                    if (products.isEmpty()) {
                        listener.onError(
                            WalletManagerError(
                                code = "STORE_CATALOG_EMPTY",
                                message = "قیمت بسته های شارژ از مارکت دریافت نشد.",
                                retryable = true,
                            ),
                        )
                    } else {
                        Log.d(
                            "WALLET_FLOW",
                            "Manager.loadProducts success count=${products.size} " +
                                "in ${elapsedSince(startedAt)}ms",
                        )
                        listener.onProducts(products)
                    }
                }
            }
        }
    }

    /**
     * Every flow calls this before using billing. A connection failure is converted to a manager
     * error and passed to onError, so callers only see WalletManagerError.
     */
    private fun ensureBillingConnected(
        onSuccess: () -> Unit,
        onError: (WalletManagerError) -> Unit,
    ) {
        billingAdapter.connect { result ->
            when (result) {
                is WalletBillingResult.Success -> onSuccess()
                is WalletBillingResult.Failure -> onError(result.toManagerError())
            }
        }
    }

    /**
     * Opens a backend top-up session, saves it as pending and launches the store flow. Store
     * events then finish the purchase or release the flag.
     */
    private fun launchPurchase(
        activity: ComponentActivity,
        productId: String,
        listener: WalletPurchaseListener,
    ) {
        apiClient.startTopup(productId) { sessionResult ->
            when (sessionResult) {
                is WalletApiResult.Failure ->
                    failPurchase(listener, sessionResult.error.toManagerError())
                is WalletApiResult.Success -> {
                    val session = sessionResult.value
                    // The session must echo the requested product and name this store as both its
                    // sales channel and its payment provider. A mismatch fails before anything is
                    // saved.
                    if (session.productId != productId ||
                        session.salesChannel != billingAdapter.storeName ||
                        session.paymentProvider != billingAdapter.storeName
                    ) {
                        failPurchase(
                            listener,
                            WalletManagerError(
                                code = "TOPUP_SESSION_MISMATCH",
                                message = "اطلاعات جلسه خرید با بسته انتخاب شده یکسان نیست.",
                                retryable = false,
                            ),
                        )
                        return@startTopup
                    }
                    // The pending record is written before the store flow starts, so a purchase
                    // that never reaches handlePurchased can still be found later by recover. If
                    // the save fails, the store flow is not launched.
                    if (!pendingStore.upsert(PendingTopup.fromSession(session))) {
                        failPurchase(
                            listener,
                            WalletManagerError(
                                code = "PENDING_PURCHASE_SAVE_FAILED",
                                message = "ذخیره اطلاعات بازیابی خرید ناموفق بود.",
                                retryable = true,
                            ),
                        )
                        return@startTopup
                    }
                    // A local flag, separate for each launch, so onPurchaseFlowOpened fires at
                    // most once even if the adapter reports FlowStarted more than once.
                    val flowStarted = AtomicBoolean(false)
                    billingAdapter.launchPurchaseFlow(
                        activity = activity,
                        productId = session.productId,
                        developerPayload = session.developerPayload,
                    ) { event ->
                        when (event) {
                            // FlowStarted only notifies the listener. The in-progress flag stays
                            // set until a terminal event arrives.
                            WalletPurchaseEvent.FlowStarted -> {
                                if (flowStarted.compareAndSet(false, true)) {
                                    listener.onPurchaseFlowOpened()
                                }
                            }
                            // Only cancellation deletes the pending record here. A Failed event
                            // goes through failPurchase and leaves the record for recovery.
                            WalletPurchaseEvent.Cancelled -> {
                                pendingStore.remove(session.sessionId)
                                purchaseInProgress.set(false)
                                listener.onCancelled()
                            }
                            is WalletPurchaseEvent.Failed ->
                                failPurchase(listener, event.error.toManagerError())
                            is WalletPurchaseEvent.Purchased ->
                                handlePurchased(
                                    purchase = event.purchase,
                                    pendingTopup = PendingTopup.fromSession(session),
                                    listener = listener,
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the store purchases for the pending product ids, then starts the sequential walk.
     */
    private fun queryPendingPurchases(
        pendingTopups: List<PendingTopup>,
        listener: WalletRecoveryListener,
    ) {
        // Distinct ids avoid querying the same product twice when several sessions share it.
        billingAdapter.queryPurchases(pendingTopups.map { it.productId }.distinct()) { purchaseResult ->
            when (purchaseResult) {
                is WalletBillingResult.Failure ->
                    failRecovery(listener, purchaseResult.toManagerError())
                is WalletBillingResult.Success -> {
                    // Purchases are matched to pending records by developerPayload, not by product
                    // id. Blank payloads cannot match and are dropped, and a repeated payload
                    // keeps the last purchase.
                    val purchasesByPayload =
                        purchaseResult.value
                            .filter { it.developerPayload.isNotBlank() }
                            .associateBy { it.developerPayload }
                    // Counters start at zero and travel as parameters, because each step continues
                    // from an asynchronous callback.
                    recoverNext(
                        pendingTopups = pendingTopups,
                        purchasesByPayload = purchasesByPayload,
                        index = 0,
                        completed = 0,
                        failed = 0,
                        lastError = null,
                        listener = listener,
                    )
                }
            }
        }
    }

    /**
     * Handles one pending entry, then calls itself through continueRecovery with the next index
     * and updated counters. The summary is produced once the index passes the end.
     */
    private fun recoverNext(
        pendingTopups: List<PendingTopup>,
        purchasesByPayload: Map<String, WalletStorePurchase>,
        index: Int,
        completed: Int,
        failed: Int,
        lastError: WalletManagerError?,
        listener: WalletRecoveryListener,
    ) {
        // Closing between steps ends recovery with an error instead of a summary, and the
        // remaining entries stay saved.
        if (closed) {
            failRecovery(listener, closedError())
            return
        }
        // stillPending re-reads the store instead of computing scanned minus completed. For
        // example, 3 scanned with 1 completed normally leaves 2, but it also counts entries saved
        // during the run.
        if (index >= pendingTopups.size) {
            val summary =
                WalletRecoverySummary(
                    scanned = pendingTopups.size,
                    completed = completed,
                    stillPending = pendingStore.getPendingTopups().size,
                    failed = failed,
                    lastError = lastError,
                )
            recoveryInProgress.set(false)
            Log.d(
                "WALLET_FLOW",
                "Manager.recover finished completed=$completed pending=${summary.stillPending} " +
                    "failed=$failed",
            )
            listener.onRecoverySummary(summary)
            return
        }
        val pending = pendingTopups[index]
        val purchase = purchasesByPayload[pending.developerPayload]
        // completed grows only when the flag is true, and failed grows whenever an error is given.
        // lastError keeps the most recent non-null error. A credited top-up that carries a warning
        // therefore counts as failed and not completed.
        val continueRecovery = { completedTopup: Boolean, error: WalletManagerError? ->
            recoverNext(
                pendingTopups = pendingTopups,
                purchasesByPayload = purchasesByPayload,
                index = index + 1,
                completed = completed + if (completedTopup) 1 else 0,
                failed = failed + if (error == null) 0 else 1,
                lastError = error ?: lastError,
                listener = listener,
            )
        }
        // CONSUMED means the store consumption already succeeded, so only the backend confirmation
        // remains. It runs even when no matching store purchase was returned.
        if (pending.state == PendingState.CONSUMED) {
            consumeTopup(pending) { completedTopup, error ->
                continueRecovery(completedTopup, error)
            }
            return
        }
        // With no store purchase, a CONSUMING entry may already have been consumed, so
        // confirmation is attempted. Any other state is skipped without counting, and the entry
        // stays pending.
        if (purchase == null) {
            if (pending.state == PendingState.CONSUMING) {
                consumeTopup(pending) { completedTopup, error ->
                    continueRecovery(completedTopup, error)
                }
                return
            }
            continueRecovery(false, null)
            return
        }
        // A mismatch counts as failed but leaves the pending record in place.
        val error = validatePurchase(purchase, pending)
        if (error != null) {
            continueRecovery(false, error)
            return
        }
        verifyPurchase(pending, purchase) { topupResult ->
            when (topupResult) {
                is InternalTopupResult.Failure ->
                    continueRecovery(false, topupResult.error)
                is InternalTopupResult.Success -> {
                    val outcome = topupResult.outcome
                    // An entry counts as completed only when neither store consumption nor backend
                    // confirmation is still outstanding.
                    val completedTopup =
                        !outcome.storeConsumptionPending && !outcome.consumptionConfirmationPending
                    continueRecovery(
                        completedTopup,
                        outcome.warningMessage?.let { message ->
                            WalletManagerError(
                                code = "TOPUP_RECOVERY_PENDING",
                                message = message,
                                retryable = true,
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Finishes a live purchase. Validation or verification failures release the flag through
     * failPurchase, and every verified result reaches completePurchase, warnings included.
     */
    private fun handlePurchased(
        purchase: WalletStorePurchase,
        pendingTopup: PendingTopup,
        listener: WalletPurchaseListener,
    ) {
        // An invalid purchase ends the flow before any backend call, and the pending record is
        // kept.
        validatePurchase(purchase, pendingTopup)?.let { error ->
            failPurchase(listener, error)
            return
        }
        verifyPurchase(pendingTopup, purchase) { topupResult ->
            when (topupResult) {
                is InternalTopupResult.Failure -> failPurchase(listener, topupResult.error)
                is InternalTopupResult.Success -> completePurchase(
                    listener = listener,
                    outcome = topupResult.outcome,
                )
            }
        }
    }

    /**
     * Returns the first failed check, in the order market, product, payload, token, or null when
     * the purchase belongs to this pending top-up.
     */
    private fun validatePurchase(
        purchase: WalletStorePurchase,
        pendingTopup: PendingTopup,
    ): WalletManagerError? {
        if (purchase.market != billingAdapter.storeName) {
            return WalletManagerError(
                code = "PURCHASE_MARKET_MISMATCH",
                message = "مارکت رسید خرید معتبر نیست.",
                retryable = false,
            )
        }
        if (purchase.productId != pendingTopup.productId) {
            return WalletManagerError(
                code = "PURCHASE_PRODUCT_MISMATCH",
                message = "محصول برگشتی مارکت با بسته انتخاب شده یکسان نیست.",
                retryable = false,
            )
        }
        if (purchase.developerPayload != pendingTopup.developerPayload) {
            return WalletManagerError(
                code = "PURCHASE_PAYLOAD_MISMATCH",
                message = "شناسه امنیتی خرید با جلسه فعلی یکسان نیست.",
                retryable = false,
            )
        }
        // Verification and consumption both need the token, so a blank token is rejected here
        // instead of being sent on.
        if (purchase.purchaseToken.isBlank()) {
            return WalletManagerError(
                code = "PURCHASE_TOKEN_MISSING",
                message = "توکن خرید از مارکت دریافت نشد.",
                retryable = false,
            )
        }
        return null
    }

    /**
     * Asks the backend to credit the purchase and checks the reply. It then either finishes
     * directly or moves on to store consumption.
     */
    private fun verifyPurchase(
        pendingTopup: PendingTopup,
        purchase: WalletStorePurchase,
        callback: (InternalTopupResult) -> Unit,
    ) {
        apiClient.verifyTopup(
            sessionId = pendingTopup.sessionId,
            productId = pendingTopup.productId,
            purchaseToken = purchase.purchaseToken,
        ) { verificationResult ->
            when (verificationResult) {
                is WalletApiResult.Failure ->
                    callback(InternalTopupResult.Failure(verificationResult.error.toManagerError()))
                is WalletApiResult.Success -> {
                    val verification = verificationResult.value
                    // Read when the reply arrives. A missing stored user id fails the check below,
                    // even if the backend reports credited.
                    val currentUserId = apiClient.getStoredUserId()
                    // All of these must agree before the result is trusted: credited, the same
                    // session, the same product and the current user. Otherwise the pending record
                    // stays for a later attempt.
                    if (!verification.credited ||
                        verification.sessionId != pendingTopup.sessionId ||
                        verification.productId != pendingTopup.productId ||
                        currentUserId == null ||
                        verification.userPublicId != currentUserId
                    ) {
                        callback(
                            InternalTopupResult.Failure(
                                WalletManagerError(
                                    code = "TOPUP_VERIFICATION_MISMATCH",
                                    message = "نتیجه تایید شارژ با خرید فعلی سازگار نیست.",
                                    retryable = false,
                                ),
                            ),
                        )
                        return@verifyTopup
                    }
                    // When no consumption is needed, the top-up is finished, so its record is
                    // removed and both pending flags are false.
                    if (!verification.consumeRequired) {
                        pendingStore.remove(pendingTopup.sessionId)
                        callback(
                            InternalTopupResult.Success(
                                WalletTopupOutcome(
                                    verification = verification,
                                    storeConsumptionPending = false,
                                    consumptionConfirmationPending = false,
                                ),
                            ),
                        )
                    } else {
                        consumePurchase(pendingTopup, purchase, verification, callback)
                    }
                }
            }
        }
    }

    /**
     * Moves the record through CONSUMING, then consumes the purchase in the store, then marks it
     * CONSUMED or VERIFIED. Recovery uses these states to resume at the right step.
     */
    private fun consumePurchase(
        pendingTopup: PendingTopup,
        purchase: WalletStorePurchase,
        verification: WalletTopupVerification,
        callback: (InternalTopupResult) -> Unit,
    ) {
        // If CONSUMING cannot be saved, the store is not asked to consume. The credit still counts
        // as success, with storeConsumptionPending set and a warning.
        if (!pendingStore.updateState(pendingTopup.sessionId, PendingState.CONSUMING)) {
            callback(
                InternalTopupResult.Success(
                    WalletTopupOutcome(
                        verification = verification,
                        storeConsumptionPending = true,
                        consumptionConfirmationPending = false,
                        warningMessage = "کیف پول شارژ شد اما وضعیت مصرف خرید ذخیره نشد.",
                    ),
                ),
            )
            return
        }
        billingAdapter.consumePurchase(purchase.purchaseToken) { consumeResult ->
            when (consumeResult) {
                is WalletBillingResult.Failure -> {
                    // Returning to VERIFIED lets recovery find the unconsumed store purchase by
                    // payload and run verification and consumption again.
                    pendingStore.updateState(pendingTopup.sessionId, PendingState.VERIFIED)
                    callback(
                        InternalTopupResult.Success(
                            WalletTopupOutcome(
                                verification = verification,
                                storeConsumptionPending = true,
                                consumptionConfirmationPending = false,
                                warningMessage = consumeResult.message,
                            ),
                        ),
                    )
                }
                is WalletBillingResult.Success -> {
                    // CONSUMED is saved before the backend confirmation, so recovery can finish
                    // the confirmation without needing the store purchase.
                    pendingStore.updateState(pendingTopup.sessionId, PendingState.CONSUMED)
                    consumeVerifiedTopup(
                        pendingTopup = pendingTopup,
                        verification = verification,
                        callback = callback,
                    )
                }
            }
        }
    }

    /**
     * Confirms consumption with the backend. A failure or a mismatching reply is still a Success
     * outcome, with consumptionConfirmationPending set and the record left in CONSUMED state.
     */
    private fun consumeVerifiedTopup(
        pendingTopup: PendingTopup,
        verification: WalletTopupVerification,
        callback: (InternalTopupResult) -> Unit,
    ) {
        apiClient.confirmConsumed(pendingTopup.sessionId) { confirmationResult ->
            when (confirmationResult) {
                is WalletApiResult.Failure ->
                    callback(
                        InternalTopupResult.Success(
                            WalletTopupOutcome(
                                verification = verification,
                                storeConsumptionPending = false,
                                consumptionConfirmationPending = true,
                                warningMessage = confirmationResult.error.message,
                            ),
                        ),
                    )
                is WalletApiResult.Success -> {
                    val confirmation = confirmationResult.value
                    // The reply must confirm consumption for this same session and product before
                    // the pending record is removed.
                    if (confirmation.consumeConfirmed &&
                        confirmation.sessionId == pendingTopup.sessionId &&
                        confirmation.productId == pendingTopup.productId
                    ) {
                        pendingStore.remove(pendingTopup.sessionId)
                        callback(
                            InternalTopupResult.Success(
                                WalletTopupOutcome(
                                    verification = verification,
                                    storeConsumptionPending = false,
                                    consumptionConfirmationPending = false,
                                ),
                            ),
                        )
                    } else {
                        callback(
                            InternalTopupResult.Success(
                                WalletTopupOutcome(
                                    verification = verification,
                                    storeConsumptionPending = false,
                                    consumptionConfirmationPending = true,
                                    warningMessage = "پاسخ نهایی مصرف خرید معتبر نبود.",
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Recovery's confirmation step. It reports a completed flag and an optional error instead of
     * an outcome, so failures count toward the summary's failed total.
     */
    private fun consumeTopup(
        pendingTopup: PendingTopup,
        callback: (Boolean, WalletManagerError?) -> Unit,
    ) {
        apiClient.confirmConsumed(pendingTopup.sessionId) { result ->
            when (result) {
                is WalletApiResult.Failure ->
                    callback(false, result.error.toManagerError())
                is WalletApiResult.Success -> {
                    val confirmation = result.value
                    if (confirmation.consumeConfirmed &&
                        confirmation.sessionId == pendingTopup.sessionId &&
                        confirmation.productId == pendingTopup.productId
                    ) {
                        pendingStore.remove(pendingTopup.sessionId)
                        callback(true, null)
                    } else {
                        callback(
                            false,
                            WalletManagerError(
                                code = "CONSUMPTION_CONFIRMATION_MISMATCH",
                                message = "پاسخ تایید مصرف خرید معتبر نبود.",
                                retryable = false,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The flag is released before the listener runs, so the listener can start another purchase
     * right away.
     */
    private fun completePurchase(
        listener: WalletPurchaseListener,
        outcome: WalletTopupOutcome,
    ) {
        purchaseInProgress.set(false)
        listener.onTopupOutcome(outcome)
    }

    /**
     * Releases the flag before logging and notifying, for the same reason as completePurchase.
     */
    private fun failPurchase(
        listener: WalletPurchaseListener,
        error: WalletManagerError,
    ) {
        purchaseInProgress.set(false)
        Log.e("WALLET_FLOW", "Manager.purchase failed code=${error.code}", error.cause)
        listener.onError(error)
    }

    /**
     * Also ends the whole recovery run. Entries not yet processed keep their saved state.
     */
    private fun failRecovery(
        listener: WalletRecoveryListener,
        error: WalletManagerError,
    ) {
        recoveryInProgress.set(false)
        Log.e("WALLET_FLOW", "Manager.recover failed code=${error.code}", error.cause)
        listener.onError(error)
    }

    /**
     * Uses only the API client. It needs no billing connection and no in-progress flag, so it can
     * run alongside a purchase or a recovery.
     */
    fun fetchBalance(
        forceRefresh: Boolean,
        listener: WalletBalanceListener,
    ) {
        if (closed) {
            listener.onError(closedError())
            return
        }
        apiClient.getBalance(forceRefresh) { result ->
            when (result) {
                is WalletApiResult.Success -> listener.onBalance(result.value)
                is WalletApiResult.Failure -> listener.onError(result.error.toManagerError())
            }
        }
    }

    /**
     * Built fresh on each call and non-retryable, because a closed manager never reopens.
     */
    private fun closedError(): WalletManagerError =
        WalletManagerError(
            code = "WALLET_MANAGER_CLOSED",
            message = "مدیریت کیف پول بسته شده است.",
            retryable = false,
        )

    /**
     * Reads the store on every call, so it reflects records added or removed by purchase and
     * recovery.
     */
    fun hasPendingTopups(): Boolean = pendingStore.getPendingTopups().isNotEmpty()

    /**
     * For example, coins_100 and pack:1.a pass, while an id containing a space or a slash fails
     * the pattern.
     */
    private fun isValidProductId(value: String): Boolean =
        value.length in 1..191 && productIdPattern.matches(value)

    /**
     * Copies every field, including requestId, which only backend errors carry.
     */
    private fun WalletApiError.toManagerError(): WalletManagerError =
        WalletManagerError(
            code = code,
            message = message,
            retryable = retryable,
            requestId = requestId,
            cause = cause,
        )

    /**
     * Billing failures have no requestId, so that field is left at its default.
     */
    private fun WalletBillingResult.Failure.toManagerError(): WalletManagerError =
        WalletManagerError(
            code = code,
            message = message,
            retryable = retryable,
            cause = cause,
        )

    /**
     * Success means the credit was verified and may still carry pending flags or a warning.
     * Failure means verification did not pass or did not match.
     */
    private sealed class InternalTopupResult {
        data class Success(val outcome: WalletTopupOutcome) : InternalTopupResult()

        data class Failure(val error: WalletManagerError) : InternalTopupResult()
    }

    /**
     * Repeat calls return early. Both flags are cleared even if a flow is mid-way, and requests
     * are cancelled and the adapter closed, so later public calls fail with closedError.
     */
    fun close() {
        if (closed) return
        closed = true
        purchaseInProgress.set(false)
        recoveryInProgress.set(false)
        apiClient.cancelRequests()
        billingAdapter.close()
        Log.d("WALLET_FLOW", "Manager.close")
    }

    private companion object {
        /**
         * Letters, digits, dot, underscore, colon and hyphen only, from 1 to 191 characters.
         */
        private val productIdPattern = Regex("[A-Za-z0-9._:-]{1,191}")
        /**
         * Locale.ENGLISH gives Latin digits and comma grouping in the toman amount.
         */
        private val locale: Locale
            get() = Locale.ENGLISH

        // Store prices in rial are shown in toman (rial / 10) when the amount divides evenly.
        fun formatPrice(formattedPrice: String): String {
            // Prices that are not recognized as rial are returned trimmed and otherwise unchanged.
            val safeValue = formattedPrice.trim()
            // Matches either of the two spellings of the rial word at the start, or IRR or rial
            // anywhere, ignoring case.
            val isIranianRial =
                safeValue.startsWith("ریال") ||
                    safeValue.startsWith("ريال") ||
                    safeValue.contains("IRR", ignoreCase = true) ||
                    safeValue.contains("rial", ignoreCase = true)
            if (!isIranianRial) return safeValue

            // Joins every digit character in order and skips separators and letters. For example,
            // IRR 120,000 yields 120000. No digits, or an overflow of Long, returns the price
            // unchanged.
            val digits = buildString {
                for (char in safeValue) {
                    char.digitToIntOrNull()?.let(::append)
                }
            }.toLongOrNull() ?: return safeValue
            // Only amounts divisible by 10 are converted, so 12,345 rial stays as received.
            if (digits < 0 || digits % 10 != 0L) return safeValue
            // Continuing the example, 120000 becomes 12000, formatted as 12,000 followed by the
            // toman suffix.
            val toman = digits / 10
            return "${NumberFormat.getIntegerInstance(locale).format(toman)} تومان"
        }

        /**
         * The result is clamped at zero so the logged duration is never negative.
         */
        private fun elapsedSince(startedAt: Long): Long =
            (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    }
}
