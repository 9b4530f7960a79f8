package com.jalvotia.entertainment.kids_animal.kotlin.payment

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.util.Locale
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import subscription.api.SubscriptionApiClient
import subscription.api.SubscriptionApiError
import subscription.api.SubscriptionApiResult

/**
 * Holds no mutable fields of its own; all shared state lives in the preferences file and in the
 * subscription client, so two instances on the same context share caches but not request tags.
 */
class WalletApiClient(context: Context) {
    /**
     * Keeps only the application context, so holding this client does not keep an activity alive.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Owns device registration, credentials and the user public id; every wallet request depends
     * on it through runWithDeviceAuth and getDeviceAuthHeaders.
     */
    private val subscriptionClient = SubscriptionApiClient(appContext)
    /**
     * Private store for the balance and catalog caches; keys are written by the save methods and
     * removed by the clear methods, always in matching groups.
     */
    private val preferences: SharedPreferences = appContext.getSharedPreferences(
        "wallet_api_cache_v1",
        Context.MODE_PRIVATE
    )
    /**
     * Random per instance, so cancelRequests cancels only the requests started by this object and
     * not those of other WalletApiClient instances.
     */
    private val requestTag: String = "wallet-api-${UUID.randomUUID()}"
    /**
     * Trimming trailing slashes and then appending one leaves exactly one slash at the end, so
     * buildUrl can append paths such as "wallet_balance.php" without doubling or losing a
     * separator.
     */
    private val baseUrl: String = "${"https://wallet-api.example/api/".trimEnd('/')}/"
    /**
     * Trimmed and lowercased with the root locale so the value is stable on any device language;
     * the catalog and top-up checks compare the server's sales_channel to it exactly and
     * case-sensitively.
     */
    private val salesChannel: String = "myket".trim().lowercase(Locale.ROOT)

    private companion object {
        // Uses elapsedRealtime rather than wall-clock time so clock changes do not distort the
        // logged durations; the clamp turns any negative difference into 0.
        fun elapsedMillisSince(startedAtElapsed: Long): Long {
            return (SystemClock.elapsedRealtime() - startedAtElapsed).coerceAtLeast(0L)
        }
        // Error codes that trigger a forced device re-registration followed by one retry.
        val authRepairCodes = setOf(
            "INVALID_DEVICE_CREDENTIALS",
            "DEVICE_TOKEN_MISMATCH"
        )
        // Allows 1 to 191 characters drawn from letters, digits, dot, underscore, colon and
        // hyphen, matched against the whole string.
        private val productIdPattern = Regex("[A-Za-z0-9._:-]{1,191}")
        // Accepts only the 8-4-4-4-12 hex UUID layout whose third group starts with 4 and fourth
        // group with 8, 9, a or b, in either case; anything else is rejected before a request is
        // sent.
        private val sessionIdPattern = Regex(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-4[0-9a-fA-F]{3}-[89aAbB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}"
        )
    }

    /**
     * Only logs the normalized sales channel once per instance, which helps tie later flow logs to
     * the channel used.
     */
    init {
        Log.d("WALLET_FLOW", "API created salesChannel=$salesChannel")
    }

    /**
     * Returns whatever the subscription client's ensureUserPublicId gives back, with no network
     * call made here.
     */
    fun getStoredUserId(): String {
        return subscriptionClient.ensureUserPublicId()
    }

    /**
     * Maps the subscription client's registration result into the wallet result type: on success
     * only the user public id is kept, and on failure the error fields are copied one to one by
     * toWalletError.
     */
    fun registerDeviceAuth(callback: (WalletApiResult<String>) -> Unit) {
        subscriptionClient.ensureRegistered { result ->
            callback(
                when (result) {
                    is SubscriptionApiResult.Success -> WalletApiResult.Success(result.value.userPublicId)
                    is SubscriptionApiResult.Failure -> WalletApiResult.Failure(result.error.toWalletError())
                }
            )
        }
    }

    /**
     * Public entry point that always starts with device-auth repair allowed; the retry path calls
     * getBalanceWithRepair directly with repair turned off.
     */
    fun getBalance(
        forceRefresh: Boolean,
        callback: (WalletApiResult<WalletBalance>) -> Unit
    ) {
        getBalanceWithRepair(forceRefresh, allowDeviceAuthRepair = true, callback)
    }

    /**
     * Serves from the 60-second cache unless forceRefresh is set, otherwise fetches with device
     * headers, stores the raw response on success and reports parse failures as
     * INVALID_SERVER_RESPONSE.
     */
    fun getBalanceWithRepair(
        forceRefresh: Boolean,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<WalletBalance>) -> Unit
    ) {
        // A cache miss or an expired entry simply falls through to the network; readCachedBalance
        // clears stale entries itself.
        if (!forceRefresh) {
            readCachedBalance()?.let {
                Log.d("WALLET_FLOW", "balance cache hit value=${it.balance}")
                callback(WalletApiResult.Success(it))
                return
            }
        }

        // The request body only runs after registration succeeds; a registration failure reaches
        // the callback without any balance request being sent.
        runWithDeviceAuth(callback) {
            val startedAtElapsed = SystemClock.elapsedRealtime()
            Log.d("WALLET_FLOW", "balance request start forceRefresh=$forceRefresh")

            // Built inside the action, so getDeviceAuthHeaders reads credentials after
            // registration has completed, including after a forced repair.
            AndroidNetworking.get(buildUrl("wallet_balance.php"))
                .addHeaders(getDeviceAuthHeaders())
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        // A reply without success=true is treated as an API error even though the
                        // transport succeeded, so HTTP status 200 is recorded and the error is
                        // marked not retryable.
                        if (!response.optBoolean("success", false)) {
                            val error = response.buildApiErrorFromResponse(httpStatus = 200)
                            // The retry lambda forces a refresh and passes
                            // allowDeviceAuthRepair=false, so a second device-credential error
                            // after repair is reported instead of looping.
                            handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                                getBalanceWithRepair(
                                    forceRefresh = true,
                                    allowDeviceAuthRepair = false,
                                    callback = callback
                                )
                            }
                            return
                        }

                        // Any failure while parsing or validating, including a missing data object
                        // or a negative balance, is caught below and reported as an invalid server
                        // response that keeps the request_id.
                        try {
                            val balance = response.parseWalletBalance(fromCache = false)
                            // The whole response is cached, not the parsed object, so
                            // readCachedBalance must apply the same parse and checks when reading
                            // it back.
                            saveBalanceResponse(response)
                            Log.d(
                                "WALLET_FLOW",
                                "balance success value=${balance.balance} in ${elapsedMillisSince(startedAtElapsed)}ms"
                            )
                            callback(WalletApiResult.Success(balance))
                        } catch (throwable: Throwable) {
                            callback(createInvalidServerResponse(throwable, response.optStringOrNull("request_id")))
                        }
                    }

                    // Transport and HTTP errors go through the same repair decision as in-body
                    // errors; toWalletApiError takes the code from a JSON error body when one is
                    // present.
                    override fun onError(anError: ANError) {
                        val error = anError.toWalletApiError()
                        handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                            getBalanceWithRepair(
                                forceRefresh = true,
                                allowDeviceAuthRepair = false,
                                callback = callback
                            )
                        }
                    }
                })
        }
    }

    /**
     * Same pattern as getBalance: public callers always begin with repair allowed.
     */
    fun getProducts(
        forceRefresh: Boolean,
        callback: (WalletApiResult<WalletCatalog>) -> Unit
    ) {
        getProductsWithRepair(forceRefresh, allowDeviceAuthRepair = true, callback)
    }

    /**
     * Reads the catalog cache unless forceRefresh is set, otherwise fetches products for the
     * configured sales channel, validates them through parseWalletCatalog and caches the raw
     * response with a server-chosen lifetime.
     */
    fun getProductsWithRepair(
        forceRefresh: Boolean,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<WalletCatalog>) -> Unit
    ) {
        if (!forceRefresh) {
            readCachedCatalog()?.let {
                Log.d("WALLET_FLOW", "catalog cache hit count=${it.products.size}")
                callback(WalletApiResult.Success(it))
                return
            }
        }

        runWithDeviceAuth(callback) {
            val startedAtElapsed = SystemClock.elapsedRealtime()
            Log.d("WALLET_FLOW", "catalog request start channel=$salesChannel")

            // The channel query parameter must match the sales_channel the server returns,
            // otherwise parseWalletCatalog rejects the catalog.
            AndroidNetworking.get(buildUrl("wallet_products.php"))
                .addQueryParameter("channel", salesChannel)
                .addHeaders(getDeviceAuthHeaders())
                .setTag(requestTag)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (!response.optBoolean("success", false)) {
                            val error = response.buildApiErrorFromResponse(httpStatus = 200)
                            handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                                getProductsWithRepair(
                                    forceRefresh = true,
                                    allowDeviceAuthRepair = false,
                                    callback = callback
                                )
                            }
                            return
                        }

                        try {
                            val catalog = response.parseWalletCatalog(fromCache = false)
                            // The lifetime stored with the cache comes from the parsed
                            // cache_seconds; for example cache_seconds=120 gives a TTL of 120000
                            // ms.
                            saveCatalogResponse(response, catalog.cacheSeconds)
                            Log.d(
                                "WALLET_FLOW",
                                "catalog success count=${catalog.products.size} hash=${catalog.catalogHash} " +
                                    "in ${elapsedMillisSince(startedAtElapsed)}ms"
                            )
                            callback(WalletApiResult.Success(catalog))
                        } catch (throwable: Throwable) {
                            callback(createInvalidServerResponse(throwable, response.optStringOrNull("request_id")))
                        }
                    }

                    override fun onError(anError: ANError) {
                        val error = anError.toWalletApiError()
                        handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                            getProductsWithRepair(
                                forceRefresh = true,
                                allowDeviceAuthRepair = false,
                                callback = callback
                            )
                        }
                    }
                })
        }
    }

    fun startTopup(
        productId: String,
        callback: (WalletApiResult<WalletTopupSession>) -> Unit
    ) {
        startTopupWithRepair(productId, allowDeviceAuthRepair = true, callback)
    }

    /**
     * Checks the product id locally first, then asks the server to open a top-up session and
     * accepts it only if the returned channel and product id equal those sent.
     */
    fun startTopupWithRepair(
        productId: String,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<WalletTopupSession>) -> Unit
    ) {
        // This check fails before any registration or network call, and the callback runs
        // immediately on the calling thread with a non-retryable INVALID_PRODUCT_ID error.
        if (!isValidProductId(productId)) {
            callback(
                createFailureResult(
                    code = "INVALID_PRODUCT_ID",
                    message = "شناسه محصول معتبر نیست."
                )
            )
            return
        }

        runWithDeviceAuth(callback) {
            val startedAtElapsed = SystemClock.elapsedRealtime()
            Log.d("WALLET_FLOW", "startTopup request productId=$productId")

            val body = JSONObject()
                .put("sales_channel", salesChannel)
                .put("product_id", productId)

            AndroidNetworking.post(buildUrl("start_wallet_topup.php"))
                .addHeaders(getDeviceAuthHeaders())
                .addJSONObjectBody(body)
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (!response.optBoolean("success", false)) {
                            val error = response.buildApiErrorFromResponse(httpStatus = 200)
                            handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                                startTopupWithRepair(
                                    productId = productId,
                                    allowDeviceAuthRepair = false,
                                    callback = callback
                                )
                            }
                            return
                        }

                        try {
                            // Every listed field is required and must be non-blank, and
                            // credit_amount must be above zero; any miss throws and ends up as
                            // INVALID_SERVER_RESPONSE.
                            val data = response.requireJsonObject("data")
                            val session = WalletTopupSession(
                                sessionId = data.readRequiredStringField("session_id"),
                                packageCode = data.readRequiredStringField("package_code"),
                                packageTitle = data.readRequiredStringField("package_title"),
                                salesChannel = data.readRequiredStringField("sales_channel"),
                                paymentProvider = data.readRequiredStringField("payment_provider"),
                                productId = data.readRequiredStringField("product_id"),
                                creditAmount = data.readPositiveLong("credit_amount"),
                                unit = data.readRequiredStringField("unit"),
                                developerPayload = data.readRequiredStringField("developer_payload"),
                                expiresAtUtc = data.readRequiredStringField("expires_at_utc"),
                                requestId = response.optStringOrNull("request_id")
                            )
                            // A mismatch is raised as a JSONException so it takes the same path as
                            // a malformed reply, which is marked retryable.
                            if (session.salesChannel != salesChannel || session.productId != productId) {
                                throw JSONException("Top-up session does not match request")
                            }
                            Log.d(
                                "WALLET_FLOW",
                                "startTopup success productId=${session.productId} sessionId=${session.sessionId} " +
                                    "in ${elapsedMillisSince(startedAtElapsed)}ms"
                            )
                            callback(WalletApiResult.Success(session))
                        } catch (throwable: Throwable) {
                            callback(createInvalidServerResponse(throwable, response.optStringOrNull("request_id")))
                        }
                    }

                    override fun onError(anError: ANError) {
                        val error = anError.toWalletApiError()
                        handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                            startTopupWithRepair(
                                productId = productId,
                                allowDeviceAuthRepair = false,
                                callback = callback
                            )
                        }
                    }
                })
        }
    }

    fun verifyTopup(
        sessionId: String,
        productId: String,
        purchaseToken: String,
        callback: (WalletApiResult<WalletTopupVerification>) -> Unit
    ) {
        verifyTopupWithRepair(
            sessionId = sessionId,
            productId = productId,
            purchaseToken = purchaseToken,
            allowDeviceAuthRepair = true,
            callback = callback
        )
    }

    /**
     * Validates session id, product id and purchase token in that order, then posts them and
     * accepts the result only when the server reports the top-up as credited for the same session
     * and product.
     */
    fun verifyTopupWithRepair(
        sessionId: String,
        productId: String,
        purchaseToken: String,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<WalletTopupVerification>) -> Unit
    ) {
        // Only the first failed check is reported; for example an empty session id yields
        // INVALID_SESSION_ID even if the product id is also bad.
        if (!isValidSessionId(sessionId)) {
            callback(
                createFailureResult(
                    code = "INVALID_SESSION_ID",
                    message = "شناسه جلسه خرید معتبر نیست."
                )
            )
            return
        }
        if (!isValidProductId(productId)) {
            callback(
                createFailureResult(
                    code = "INVALID_PRODUCT_ID",
                    message = "شناسه محصول معتبر نیست."
                )
            )
            return
        }
        // The token must be 8 to 2048 characters with no whitespace anywhere; a 7-character token
        // or one containing a space or newline is rejected locally.
        if (purchaseToken.length !in 8..2048 || purchaseToken.any { it.isWhitespace() }) {
            callback(
                createFailureResult(
                    code = "INVALID_PURCHASE_TOKEN",
                    message = "توکن خرید معتبر نیست."
                )
            )
            return
        }

        runWithDeviceAuth(callback) {
            val startedAtElapsed = SystemClock.elapsedRealtime()
            Log.d(
                "WALLET_FLOW",
                "verifyTopup request sessionId=$sessionId productId=$productId"
            )

            // The purchase token is placed only in the request body; the log line above records
            // just the session and product ids.
            val body = JSONObject()
                .put("session_id", sessionId)
                .put("product_id", productId)
                .put("purchase_token", purchaseToken)

            AndroidNetworking.post(buildUrl("verify_wallet_topup.php"))
                .addHeaders(getDeviceAuthHeaders())
                .addJSONObjectBody(body)
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (!response.optBoolean("success", false)) {
                            val error = response.buildApiErrorFromResponse(httpStatus = 200)
                            handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                                verifyTopupWithRepair(
                                    sessionId = sessionId,
                                    productId = productId,
                                    purchaseToken = purchaseToken,
                                    allowDeviceAuthRepair = false,
                                    callback = callback
                                )
                            }
                            return
                        }

                        try {
                            val data = response.requireJsonObject("data")
                            // credited, cached and consume_required default to false when missing;
                            // credited_at_utc may be null.
                            val verification = WalletTopupVerification(
                                userPublicId = data.readRequiredStringField("user_public_id"),
                                sessionId = data.readRequiredStringField("session_id"),
                                credited = data.optBoolean("credited", false),
                                cached = data.optBoolean("cached", false),
                                productId = data.readRequiredStringField("product_id"),
                                creditAmount = data.readPositiveLong("credit_amount"),
                                balance = data.readNonNegativeLong("balance"),
                                unit = data.readRequiredStringField("unit"),
                                consumeRequired = data.optBoolean("consume_required", false),
                                creditedAtUtc = data.optStringOrNull("credited_at_utc"),
                                requestId = response.optStringOrNull("request_id")
                            )
                            // A reply with credited=false counts as invalid even when
                            // success=true, so callers only see Success for a credited top-up;
                            // cached=true is still accepted.
                            if (!verification.credited ||
                                verification.sessionId != sessionId ||
                                verification.productId != productId
                            ) {
                                throw JSONException("Top-up verification does not match request")
                            }
                            // Writes the new balance into the balance cache with a fresh
                            // timestamp, so a following getBalance without forceRefresh returns it
                            // for up to 60 seconds without a request.
                            saveTopupVerification(verification)
                            Log.d(
                                "WALLET_FLOW",
                                "verifyTopup success productId=${verification.productId} " +
                                    "balance=${verification.balance} cached=${verification.cached} " +
                                    "in ${elapsedMillisSince(startedAtElapsed)}ms"
                            )
                            callback(WalletApiResult.Success(verification))
                        } catch (throwable: Throwable) {
                            callback(createInvalidServerResponse(throwable, response.optStringOrNull("request_id")))
                        }
                    }

                    override fun onError(anError: ANError) {
                        val error = anError.toWalletApiError()
                        handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                            verifyTopupWithRepair(
                                sessionId = sessionId,
                                productId = productId,
                                purchaseToken = purchaseToken,
                                allowDeviceAuthRepair = false,
                                callback = callback
                            )
                        }
                    }
                })
        }
    }

    /**
     * Public entry point; unlike the other operations, its repair-aware variant is private.
     */
    fun confirmConsumed(
        sessionId: String,
        callback: (WalletApiResult<WalletConsumptionConfirmation>) -> Unit
    ) {
        confirmConsumedInternal(
            sessionId = sessionId,
            allowDeviceAuthRepair = true,
            callback = callback
        )
    }

    /**
     * Posts only the session id and accepts the reply when consume_confirmed is true and the
     * echoed session id matches; the returned product id is read as required but not compared.
     */
    private fun confirmConsumedInternal(
        sessionId: String,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<WalletConsumptionConfirmation>) -> Unit
    ) {
        if (!isValidSessionId(sessionId)) {
            callback(
                createFailureResult(
                    code = "INVALID_SESSION_ID",
                    message = "شناسه جلسه خرید معتبر نیست."
                )
            )
            return
        }

        runWithDeviceAuth(callback) {
            val startedAtElapsed = SystemClock.elapsedRealtime()
            Log.d("WALLET_FLOW", "confirmConsumed request sessionId=$sessionId")
            val body = JSONObject().put("session_id", sessionId)

            AndroidNetworking.post(buildUrl("confirm_wallet_topup_consumed.php"))
                .addHeaders(getDeviceAuthHeaders())
                .addJSONObjectBody(body)
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (!response.optBoolean("success", false)) {
                            val error = response.buildApiErrorFromResponse(httpStatus = 200)
                            handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                                confirmConsumedInternal(
                                    sessionId = sessionId,
                                    allowDeviceAuthRepair = false,
                                    callback = callback
                                )
                            }
                            return
                        }

                        try {
                            val data = response.requireJsonObject("data")
                            val confirmation = WalletConsumptionConfirmation(
                                userPublicId = data.readRequiredStringField("user_public_id"),
                                sessionId = data.readRequiredStringField("session_id"),
                                productId = data.readRequiredStringField("product_id"),
                                consumeConfirmed = data.optBoolean("consume_confirmed", false),
                                cached = data.optBoolean("cached", false),
                                confirmedAtUtc = data.optStringOrNull("confirmed_at_utc"),
                                requestId = response.optStringOrNull("request_id")
                            )
                            // As with verification, a false confirmation flag is turned into an
                            // invalid-server-response failure rather than a success.
                            if (!confirmation.consumeConfirmed || confirmation.sessionId != sessionId) {
                                throw JSONException("Consumption confirmation does not match request")
                            }
                            Log.d(
                                "WALLET_FLOW",
                                "confirmConsumed success sessionId=$sessionId " +
                                    "cached=${confirmation.cached} in ${elapsedMillisSince(startedAtElapsed)}ms"
                            )
                            callback(WalletApiResult.Success(confirmation))
                        } catch (throwable: Throwable) {
                            callback(createInvalidServerResponse(throwable, response.optStringOrNull("request_id")))
                        }
                    }

                    override fun onError(anError: ANError) {
                        val error = anError.toWalletApiError()
                        handleRequestFailure(error, allowDeviceAuthRepair, callback) {
                            confirmConsumedInternal(
                                sessionId = sessionId,
                                allowDeviceAuthRepair = false,
                                callback = callback
                            )
                        }
                    }
                })
        }
    }

    /**
     * Returns the cached balance only if it was stored less than 60 seconds ago in elapsed time;
     * otherwise, or when parsing fails, it removes the entry and returns null.
     */
    fun readCachedBalance(): WalletBalance? {
        val cachedJson = preferences.getString("balance_json", null) ?: return null
        val cachedAt = preferences.getLong("balance_cached_at_elapsed", -1L)
        val nowElapsed = SystemClock.elapsedRealtime()
        // elapsedRealtime restarts at boot, so a timestamp from before a reboot is usually larger
        // than now and is discarded; for example cached at 100000 and now 170000 gives 70000 ms,
        // which is past the 60000 ms limit.
        if (cachedAt < 0L ||
            nowElapsed < cachedAt ||
            nowElapsed - cachedAt > 60000L
        ) {
            clearBalanceCache()
            return null
        }

        // Parsing again applies the same required-field checks as a live response, so a corrupted
        // or older-format entry is cleared instead of returned.
        return runCatching {
            JSONObject(cachedJson).parseWalletBalance(fromCache = true)
        }.getOrElse {
            clearBalanceCache()
            null
        }
    }

    /**
     * Same as readCachedBalance, but the lifetime comes from the stored catalog_ttl_ms, and a
     * missing or non-positive TTL also counts as expired.
     */
    fun readCachedCatalog(): WalletCatalog? {
        val cachedJson = preferences.getString("catalog_json", null) ?: return null
        val cachedAt = preferences.getLong("catalog_cached_at_elapsed", -1L)
        val cacheTtlMs = preferences.getLong("catalog_ttl_ms", -1L)
        val nowElapsed = SystemClock.elapsedRealtime()
        // For example with a stored TTL of 300000 ms, an entry read 299000 ms after saving is kept
        // and one read 301000 ms after saving is cleared.
        if (cachedAt < 0L ||
            cacheTtlMs <= 0L ||
            nowElapsed < cachedAt ||
            nowElapsed - cachedAt > cacheTtlMs
        ) {
            clearCatalogCache()
            return null
        }

        return runCatching {
            JSONObject(cachedJson).parseWalletCatalog(fromCache = true)
        }.getOrElse {
            clearCatalogCache()
            null
        }
    }

    /**
     * Cancels by this instance's tag and then asks the subscription client to cancel its own
     * requests, such as a registration in progress.
     */
    fun cancelRequests() {
        AndroidNetworking.cancel(requestTag)
        subscriptionClient.cancelRequests()
    }

    /**
     * Reads the credentials when called; the values depend on what the subscription client holds
     * at that moment.
     */
    private fun getDeviceAuthHeaders(): Map<String, String> {
        val credentials = subscriptionClient.getDeviceCredentials()
        return mapOf(
            "X-Device-Id" to credentials.deviceId,
            "X-Device-Token" to credentials.deviceToken
        )
    }

    /**
     * Plain concatenation, so paths must not start with a slash.
     */
    private fun buildUrl(path: String): String {
        return baseUrl + path
    }

    // Makes sure the device is registered before the request runs; a registration failure goes to the callback.
    private fun runWithDeviceAuth(
        callback: (WalletApiResult<Nothing>) -> Unit,
        action: () -> Unit
    ) {
        // Runs ensureRegistered before every request, cache misses included; cache hits skip it
        // because they return before reaching this method.
        registerDeviceAuth { result ->
            when (result) {
                is WalletApiResult.Success -> action()
                is WalletApiResult.Failure -> callback(result)
            }
        }
    }

    /**
     * Timestamped with elapsedRealtime to match the check in readCachedBalance; apply writes
     * asynchronously, so a crash right after may lose the entry.
     */
    private fun saveBalanceResponse(response: JSONObject) {
        preferences.edit()
            .putString("balance_json", response.toString())
            .putLong(
                "balance_cached_at_elapsed",
                SystemClock.elapsedRealtime()
            )
            .apply()
    }

    /**
     * Stores the catalog JSON, the elapsed time of saving and the TTL in milliseconds as one edit,
     * so readCachedCatalog sees all three keys together.
     */
    private fun saveCatalogResponse(response: JSONObject, cacheSeconds: Long) {
        // Clamped again to 60..3600 seconds even though parseWalletCatalog already clamps; for
        // example 10 becomes 60000 ms and 7200 becomes 3600000 ms.
        val cacheTtlMs = cacheSeconds
            .coerceIn(
                60L,
                3600L
            )
            .times(1000L)
        preferences.edit()
            .putString("catalog_json", response.toString())
            .putLong(
                "catalog_cached_at_elapsed",
                SystemClock.elapsedRealtime()
            )
            .putLong("catalog_ttl_ms", cacheTtlMs)
            .apply()
    }

    /**
     * Builds a response in the same shape the balance endpoint returns, so parseWalletBalance can
     * read it from the cache; the credit time is stored as checked_at_utc.
     */
    private fun saveTopupVerification(verification: WalletTopupVerification) {
        val balanceResponse = JSONObject()
            .put("success", true)
            .putNullableValue("request_id", verification.requestId)
            .put(
                "data",
                JSONObject()
                    .put("user_public_id", verification.userPublicId)
                    .put("balance", verification.balance)
                    .put("unit", verification.unit)
                    .putNullableValue("checked_at_utc", verification.creditedAtUtc)
            )
        saveBalanceResponse(balanceResponse)
    }

    private fun clearBalanceCache() {
        preferences.edit()
            .remove("balance_json")
            .remove("balance_cached_at_elapsed")
            .apply()
    }

    /**
     * Removes all three catalog keys so a partial entry cannot survive; readCachedCatalog treats
     * any missing key as expired anyway.
     */
    private fun clearCatalogCache() {
        preferences.edit()
            .remove("catalog_json")
            .remove("catalog_cached_at_elapsed")
            .remove("catalog_ttl_ms")
            .apply()
    }

    /**
     * Clears both caches at once; called after a device re-registration so data cached for the
     * previous identity is not served.
     */
    fun clearAllCaches() {
        preferences.edit()
            .remove("catalog_json")
            .remove("catalog_cached_at_elapsed")
            .remove("catalog_ttl_ms")
            .remove("balance_json")
            .remove("balance_cached_at_elapsed")
            .apply()
    }

    /**
     * Decides between a single repair-and-retry and reporting the error; the retry lambda is
     * expected to repeat the original call with repair turned off.
     */
    private fun handleRequestFailure(
        error: WalletApiError,
        allowDeviceAuthRepair: Boolean,
        callback: (WalletApiResult<Nothing>) -> Unit,
        retry: () -> Unit
    ) {
        // Both conditions are required: a retried call arrives with allowDeviceAuthRepair=false
        // and is reported directly, even with the same code.
        if (allowDeviceAuthRepair && error.code in authRepairCodes) {
            Log.w(
                "WALLET_FLOW",
                "device auth repair start code=${error.code} requestId=${error.requestId}"
            )
            // forceRefresh=true asks the subscription client to register again even if it already
            // holds credentials.
            subscriptionClient.ensureRegistered(forceRefresh = true) { result ->
                when (result) {
                    is SubscriptionApiResult.Success -> {
                        // Caches are cleared before the retry, so the retried call fetches fresh
                        // data under the new credentials.
                        clearAllCaches()
                        Log.d(
                            "WALLET_FLOW",
                            "device auth repair success user=${result.value.userPublicId}"
                        )
                        retry()
                    }

                    is SubscriptionApiResult.Failure -> {
                        // On repair failure the registration error is reported, not the original
                        // request error.
                        callback(WalletApiResult.Failure(result.error.toWalletError()))
                    }
                }
            }
            // Without this return the original error would also reach the callback, giving the
            // caller two results.
            return
        }

        callback(WalletApiResult.Failure(error))
    }

    /**
     * Shared by live responses and the cache, so both must contain a data object with
     * user_public_id, a non-negative balance and unit; the request_id is read from the outer
     * object.
     */
    private fun JSONObject.parseWalletBalance(fromCache: Boolean): WalletBalance {
        val data = requireJsonObject("data")
        return WalletBalance(
            userPublicId = data.readRequiredStringField("user_public_id"),
            balance = data.readNonNegativeLong("balance"),
            unit = data.readRequiredStringField("unit"),
            checkedAtUtc = data.optStringOrNull("checked_at_utc"),
            requestId = optStringOrNull("request_id"),
            fromCache = fromCache
        )
    }

    /**
     * Validates the whole catalog before returning: the channel must match, every product must be
     * well formed with consistent credit sums, and product ids must be unique, or a JSONException
     * is thrown.
     */
    private fun JSONObject.parseWalletCatalog(fromCache: Boolean): WalletCatalog {
        val data = requireJsonObject("data")
        val catalogChannel = data.readRequiredStringField("sales_channel")
        if (catalogChannel != salesChannel) {
            throw JSONException("Catalog sales channel mismatch")
        }
        // A missing or non-array products field is an error; an empty array is accepted and yields
        // a catalog with no products.
        val productsArray = data.optJSONArray("products")
            ?: throw JSONException("Missing products array")
        // Any entry that is not a JSON object fails the whole catalog instead of being skipped.
        val parsedProducts = ArrayList<WalletCatalogProduct>(productsArray.length())
        for (index in 0 until productsArray.length()) {
            val item = productsArray.optJSONObject(index)
                ?: throw JSONException("Invalid product at index $index")
            val baseCreditAmount = item.readPositiveLong("credit_amount")
            val bonusCreditAmount = item.readNonNegativeLong("bonus_credit_amount")
            // Checks that base plus bonus fits in a Long before adding; both values are known not
            // to be negative at this point.
            if (baseCreditAmount > Long.MAX_VALUE - bonusCreditAmount) {
                throw JSONException("Wallet credit overflow at index $index")
            }
            val totalCreditAmount = item.readPositiveLong("total_credit_amount")
            // For example base 100 and bonus 20 require total_credit_amount of exactly 120; any
            // other total rejects the catalog.
            if (totalCreditAmount != baseCreditAmount + bonusCreditAmount) {
                throw JSONException("Wallet credit total mismatch at index $index")
            }
            parsedProducts.add(
                WalletCatalogProduct(
                    code = item.readRequiredStringField("code"),
                    title = item.readRequiredStringField("title"),
                    creditAmount = baseCreditAmount,
                    paymentProvider = item.readRequiredStringField("payment_provider"),
                    productId = item.readRequiredStringField("product_id"),
                    bonusCreditAmount = bonusCreditAmount,
                    totalCreditAmount = totalCreditAmount,
                    imageUrl = item.optStringOrNull("image_url"),
                    badgeText = item.optStringOrNull("badge_text")
                )
            )
        }

        // The set keeps the first product for each id; any duplicate makes the sizes differ and
        // rejects the catalog rather than silently dropping entries.
        val uniqueProductIds = HashSet<String>()
        val products = ArrayList<WalletCatalogProduct>()
        for (product in parsedProducts) {
            if (uniqueProductIds.add(product.productId)) {
                products.add(product)
            }
        }
        if (products.size != parsedProducts.size) {
            throw JSONException("Duplicate product_id in wallet catalog")
        }
        // Missing cache_seconds gives 300; the value is clamped to 60..3600, so 30 becomes 60 and
        // 86400 becomes 3600.
        val cacheSeconds = data
            .optLong(
                "cache_seconds",
                300L
            )
            .coerceIn(
                60L,
                3600L
            )
        return WalletCatalog(
            salesChannel = catalogChannel,
            unit = data.readRequiredStringField("unit"),
            products = products,
            catalogHash = data.optStringOrNull("catalog_hash"),
            cacheSeconds = cacheSeconds,
            checkedAtUtc = data.optStringOrNull("checked_at_utc"),
            requestId = optStringOrNull("request_id"),
            fromCache = fromCache
        )
    }

    /**
     * Reads code and message from an optional error object, falling back to API_ERROR and a
     * default message; a null status, 429 or any status of 500 and above is marked retryable.
     */
    private fun JSONObject.buildApiErrorFromResponse(
        httpStatus: Int?,
        cause: Throwable? = null
    ): WalletApiError {
        val errorObject = getOptionalObject("error")
        val code = errorObject?.optStringOrNull("code") ?: "API_ERROR"
        val message = errorObject?.optStringOrNull("message")
            ?: "انجام درخواست ناموفق بود."
        return WalletApiError(
            code = code,
            message = message,
            httpStatus = httpStatus,
            requestId = optStringOrNull("request_id"),
            retryable = httpStatus == null || httpStatus == 429 || httpStatus >= 500,
            cause = cause
        )
    }

    /**
     * Prefers a JSON error body so server codes such as the auth-repair codes are recognised on
     * HTTP errors too; otherwise the error is classified only as network or HTTP.
     */
    private fun ANError.toWalletApiError(): WalletApiError {
        // A non-positive error code is treated as having no HTTP status at all, which marks a
        // network failure below.
        val status = errorCode.takeIf { it > 0 }
        val body = errorBody?.takeIf { it.isNotBlank() }
        // A body that is not valid JSON is dropped without an exception and falls through to the
        // generic error.
        val responseJson = body?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (responseJson != null) {
            return responseJson.buildApiErrorFromResponse(httpStatus = status, cause = this)
        }

        val isNetworkError = status == null
        return WalletApiError(
            code = if (isNetworkError) "NETWORK_ERROR" else "HTTP_ERROR",
            message = if (isNetworkError) {
                "ارتباط با سرور برقرار نشد. اینترنت را بررسی کنید."
            } else {
                "سرور پاسخ معتبر نداد."
            },
            httpStatus = status,
            retryable = status?.let { it == 429 || it >= 500 } ?: true,
            cause = this
        )
    }

    /**
     * Used for local input checks; these errors carry no HTTP status or request id and are never
     * retryable.
     */
    private fun <T> createFailureResult(code: String, message: String): WalletApiResult<T> {
        return WalletApiResult.Failure(
            WalletApiError(
                code = code,
                message = message,
                retryable = false
            )
        )
    }

    /**
     * Used when a successful-looking reply cannot be parsed or fails a consistency check; marked
     * retryable and keeps the server's request_id for tracing.
     */
    private fun <T> createInvalidServerResponse(
        cause: Throwable,
        requestId: String?
    ): WalletApiResult<T> {
        return WalletApiResult.Failure(
            WalletApiError(
                code = "INVALID_SERVER_RESPONSE",
                message = "پاسخ سرور قابل خواندن نیست.",
                requestId = requestId,
                retryable = true,
                cause = cause
            )
        )
    }

    /**
     * Copies every field unchanged, so retryable and the status follow the subscription client's
     * own classification.
     */
    private fun SubscriptionApiError.toWalletError(): WalletApiError {
        return WalletApiError(
            code = code,
            message = message,
            httpStatus = httpStatus,
            requestId = requestId,
            retryable = retryable,
            cause = cause
        )
    }

    /**
     * The length test repeats the pattern's 1..191 bound; both must pass.
     */
    private fun isValidProductId(productId: String): Boolean {
        return productId.length in 1..191 && productIdPattern.matches(productId)
    }

    private fun isValidSessionId(sessionId: String): Boolean {
        return sessionIdPattern.matches(sessionId)
    }

    /**
     * Returns null when the key is missing, is JSON null, or holds something other than an object.
     */
    private fun JSONObject.getOptionalObject(name: String): JSONObject? {
        return if (has(name) && !isNull(name)) optJSONObject(name) else null
    }

    /**
     * Missing or non-object values throw, which every parse path turns into
     * INVALID_SERVER_RESPONSE.
     */
    private fun JSONObject.requireJsonObject(name: String): JSONObject {
        return optJSONObject(name) ?: throw JSONException("Missing object: $name")
    }

    /**
     * Trims the value and maps empty or blank text to null; non-string values come back as their
     * text form through optString.
     */
    private fun JSONObject.optStringOrNull(name: String): String? {
        return if (has(name) && !isNull(name)) {
            optString(name).trim().takeIf { it.isNotEmpty() }
        } else {
            null
        }
    }

    /**
     * Throws for a missing, null or blank value, so required fields are always non-empty trimmed
     * strings.
     */
    private fun JSONObject.readRequiredStringField(name: String): String {
        return optStringOrNull(name)?.takeIf { it.isNotBlank() } ?: throw JSONException("Missing string: $name")
    }

    /**
     * Missing and null values throw; a value that cannot be read as a number falls back to
     * Long.MIN_VALUE and fails the positive check, and zero is rejected too.
     */
    private fun JSONObject.readPositiveLong(name: String): Long {
        if (!has(name) || isNull(name)) {
            throw JSONException("Missing number: $name")
        }
        val value = optLong(name, Long.MIN_VALUE)
        if (value <= 0L) {
            throw JSONException("Invalid positive number: $name")
        }
        return value
    }

    /**
     * Same as readPositiveLong but allows zero; an unparseable value still maps to Long.MIN_VALUE
     * and is rejected.
     */
    private fun JSONObject.readNonNegativeLong(name: String): Long {
        if (!has(name) || isNull(name)) {
            throw JSONException("Missing number: $name")
        }
        val value = optLong(name, Long.MIN_VALUE)
        if (value < 0L) {
            throw JSONException("Invalid non-negative number: $name")
        }
        return value
    }

    /**
     * Writes JSONObject.NULL for a null value, so the key is present and optStringOrNull later
     * reads it back as null.
     */
    private fun JSONObject.putNullableValue(name: String, value: Any?): JSONObject {
        return put(name, value ?: JSONObject.NULL)
    }
}
