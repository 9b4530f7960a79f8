/*
 * Sends POST requests to a subscription backend and keeps device credentials, the registration and
 * a short-lived status cache in private SharedPreferences. Every request starts by reading
 * credentials from getDeviceCredentials. checkSubscription and verifyPurchase run through
 * withRegistration, so a registration exists before they call the server. post adds the credential
 * headers, tags the request for cancelRequests, and turns each reply into Success or Failure. The
 * parse lambdas update the preferences: they store the registration, cache the status, or drop the
 * cached status. Every write uses commit, so the stored state is updated before the callback runs.
 */
package subscription.api

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.security.SecureRandom
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Device registration, subscription status and purchase verification against the backend. The
 * device credentials are made on the device once (an id and a random 64-hex token), stored, and sent
 * as X-Device-Id / X-Device-Token; registering them gives the user's public id. Callbacks come on
 * the main thread.
 */
class SubscriptionApiClient(context: Context) {
    private val appContext: Context = context.applicationContext
    private val preferences: SharedPreferences =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Random per instance, so cancelRequests cancels only this instance's requests.
     */
    private val requestTag: String = "subscription-api-${UUID.randomUUID()}"
    private val baseUrl: String = "https://wallet-api.example/api/"

    /**
     * The stored credentials; missing or malformed ones are replaced by new ones, which drops the
     * registration made with the old ones.
     */
    @Synchronized
    fun getDeviceCredentials(): DeviceCredentials {
        var deviceId = preferences.getString(KEY_DEVICE_ID, null)
        var deviceToken = preferences.getString(KEY_DEVICE_TOKEN, null)
        // A valid id has 8 to 191 characters from letters, digits and . _ : -; a valid token is
        // exactly 64 lowercase hex characters.
        if (deviceId == null || !isValidDeviceId(deviceId) || deviceToken == null || !isValidDeviceToken(deviceToken)) {
            // "android-" plus a 36-character UUID gives 44 characters, which passes
            // isValidDeviceId.
            deviceId = "android-${UUID.randomUUID()}"
            deviceToken = newDeviceToken()
            // The public id and the cached status belonged to the old credentials, so they are
            // cleared in the same write.
            preferences.edit()
                .putString(KEY_DEVICE_ID, deviceId)
                .putString(KEY_DEVICE_TOKEN, deviceToken)
                .remove(KEY_USER_PUBLIC_ID)
                .remove(KEY_STATUS_JSON)
                .commit()
        }
        // userPublicId stays null until a registration succeeds.
        return DeviceCredentials(deviceId, deviceToken, preferences.getString(KEY_USER_PUBLIC_ID, null))
    }

    /** The public id the last registration gave, or "" while the device is not registered. */
    fun ensureUserPublicId(): String = getDeviceCredentials().userPublicId.orEmpty()

    /**
     * Registers the stored credentials unless a registration for them is stored already;
     * forceRefresh registers again (the server may then rotate the token).
     */
    fun ensureRegistered(
        forceRefresh: Boolean = false,
        callback: (SubscriptionApiResult<DeviceRegistration>) -> Unit
    ) {
        val credentials = getDeviceCredentials()
        // Answers at once, without a request, with newRegistration false and no request id.
        if (!forceRefresh && credentials.userPublicId != null) {
            callback(
                SubscriptionApiResult.Success(
                    DeviceRegistration(credentials.userPublicId, newRegistration = false, requestId = null)
                )
            )
            return
        }
        val body = JSONObject()
            .put("device_id", credentials.deviceId)
            .put("device_token", credentials.deviceToken)
            .put("force_refresh", forceRefresh)
        post("register_device.php", credentials, body, callback) { response ->
            val data = response.requireObject("data")
            val registration = DeviceRegistration(
                userPublicId = data.requireString("user_public_id"),
                newRegistration = data.optBoolean("new_registration", false),
                requestId = response.optStringOrNull("request_id"),
                tokenRotated = data.optBoolean("token_rotated", false)
            )
            val editor = preferences.edit().putString(KEY_USER_PUBLIC_ID, registration.userPublicId)
            if (registration.tokenRotated) {
                // With a rotated token, the reply must carry a valid new one. Otherwise the throw
                // stops the commit below, so nothing is stored and post reports
                // INVALID_SERVER_RESPONSE.
                val newToken = data.requireString("device_token")
                if (!isValidDeviceToken(newToken)) throw JSONException("Invalid rotated device token")
                editor.putString(KEY_DEVICE_TOKEN, newToken)
            }
            // A new registration or token makes the cached status stale.
            editor.remove(KEY_STATUS_JSON).commit()
            // Returned to post, which wraps it in Success.
            registration
        }
    }

    /** The premium status; a status read in the last 60 s is reused unless forceRefresh. */
    fun checkSubscription(
        forceRefresh: Boolean,
        callback: (SubscriptionApiResult<SubscriptionStatus>) -> Unit
    ) {
        // Only a forced check skips the cache.
        if (!forceRefresh) {
            // readCachedStatus returns null when the cache is absent, stale or unreadable, so the
            // server is asked.
            readCachedStatus()?.let {
                callback(SubscriptionApiResult.Success(it))
                return
            }
        }
        // If registration fails, that Failure is passed to the callback and no status request is
        // sent.
        withRegistration(callback) {
            // Read again after registration, because a rotated token may have been stored
            // meanwhile.
            val credentials = getDeviceCredentials()
            // The body is empty; the device is identified by the headers alone.
            post("subscription_status.php", credentials, JSONObject(), callback) { response ->
                val status = response.parseStatus()
                // The whole response is cached and parsed again on read, stamped with elapsed time
                // since boot.
                preferences.edit()
                    .putString(KEY_STATUS_JSON, response.toString())
                    .putLong(KEY_STATUS_CACHED_AT, SystemClock.elapsedRealtime())
                    .commit()
                status
            }
        }
    }

    fun verifyPurchase(
        market: String,
        productId: String,
        purchaseToken: String,
        callback: (SubscriptionApiResult<PurchaseVerification>) -> Unit
    ) {
        withRegistration(callback) {
            val credentials = getDeviceCredentials()
            val body = JSONObject()
                .put("market", market)
                .put("product_id", productId)
                .put("purchase_token", purchaseToken)
            // A reply without a subscription object that has remaining_seconds becomes a parse
            // failure.
            post("verify_subscription_purchase.php", credentials, body, callback) { response ->
                val data = response.requireObject("data")
                val verification = PurchaseVerification(
                    userPublicId = data.requireString("user_public_id"),
                    premium = data.optBoolean("premium", false),
                    market = data.requireString("market"),
                    productId = data.requireString("product_id"),
                    subscription = data.requireObject("subscription").parseActiveSubscription(),
                    consumeRequired = data.optBoolean("consume_required", false),
                    cached = data.optBoolean("cached", false),
                    requestId = response.optStringOrNull("request_id")
                )
                // Drops the cached status, so the next checkSubscription asks the server.
                preferences.edit().remove(KEY_STATUS_JSON).commit()
                verification
            }
        }
    }

    fun cancelRequests() {
        AndroidNetworking.cancel(requestTag)
    }

    /**
     * Only a registration Failure reaches callback here; on success, action sends its own request
     * and reports through its own callback.
     */
    private fun withRegistration(
        callback: (SubscriptionApiResult<Nothing>) -> Unit,
        action: () -> Unit
    ) {
        ensureRegistered { result ->
            when (result) {
                is SubscriptionApiResult.Success -> action()
                is SubscriptionApiResult.Failure -> callback(result)
            }
        }
    }

    private fun <T> post(
        path: String,
        credentials: DeviceCredentials,
        body: JSONObject,
        callback: (SubscriptionApiResult<T>) -> Unit,
        parse: (JSONObject) -> T
    ) {
        // The credential headers identify the device on every endpoint.
        AndroidNetworking.post(baseUrl + path)
            .addHeaders(mapOf("X-Device-Id" to credentials.deviceId, "X-Device-Token" to credentials.deviceToken))
            .addJSONObjectBody(body)
            .setTag(requestTag)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // A missing or false success flag becomes a Failure with status 200, which
                    // toApiError marks not retryable.
                    if (!response.optBoolean("success", false)) {
                        callback(SubscriptionApiResult.Failure(response.toApiError(200, null)))
                        return
                    }
                    // Any exception from parse, including those from requireObject and
                    // requireString, becomes a retryable INVALID_SERVER_RESPONSE.
                    val value = try {
                        parse(response)
                    } catch (throwable: Throwable) {
                        callback(
                            SubscriptionApiResult.Failure(
                                SubscriptionApiError(
                                    code = "INVALID_SERVER_RESPONSE",
                                    message = "پاسخ سرور قابل خواندن نیست.",
                                    requestId = response.optStringOrNull("request_id"),
                                    retryable = true,
                                    cause = throwable
                                )
                            )
                        )
                        return
                    }
                    callback(SubscriptionApiResult.Success(value))
                }

                override fun onError(anError: ANError) {
                    // Covers both transport failures and non-success HTTP statuses.
                    callback(SubscriptionApiResult.Failure(anError.toApiError()))
                }
            })
    }

    private fun readCachedStatus(): SubscriptionStatus? {
        val json = preferences.getString(KEY_STATUS_JSON, null) ?: return null
        val cachedAt = preferences.getLong(KEY_STATUS_CACHED_AT, -1L)
        val now = SystemClock.elapsedRealtime()
        // A status cached at 100000 ms is reused at 150000 but not at 170000, 10 s past the 60 s
        // limit. A "now" earlier than the stamp means the device restarted, so the cache is
        // treated as stale.
        if (cachedAt < 0L || now < cachedAt || now - cachedAt > STATUS_CACHE_TTL_MS) return null
        // A cached JSON that no longer parses counts as no cache.
        return runCatching { JSONObject(json).parseStatus() }.getOrNull()
    }

    private fun JSONObject.parseStatus(): SubscriptionStatus {
        // Here the subscription may be absent; it is then null, unlike in verifyPurchase.
        val data = requireObject("data")
        return SubscriptionStatus(
            userPublicId = data.requireString("user_public_id"),
            premium = data.optBoolean("premium", false),
            subscription = data.optJSONObject("subscription")?.parseActiveSubscription(),
            checkedAtUtc = data.optStringOrNull("checked_at_utc"),
            requestId = optStringOrNull("request_id")
        )
    }

    private fun JSONObject.parseActiveSubscription(): ActiveSubscription {
        // remaining_seconds is required, and a negative value is clamped to 0.
        if (!has("remaining_seconds") || isNull("remaining_seconds")) throw JSONException("Missing remaining_seconds")
        return ActiveSubscription(
            planCode = optStringOrNull("plan_code"),
            planTitle = optStringOrNull("plan_title"),
            market = optStringOrNull("market"),
            productId = optStringOrNull("product_id"),
            autoRenewing = if (has("auto_renewing") && !isNull("auto_renewing")) optBoolean("auto_renewing") else null,
            startsAtUtc = optStringOrNull("starts_at_utc"),
            expiresAtUtc = optStringOrNull("expires_at_utc"),
            remainingSeconds = getLong("remaining_seconds").coerceAtLeast(0L),
            lastVerifiedAtUtc = optStringOrNull("last_verified_at_utc")
        )
    }

    /**
     * Retryable when there is no status, on 429 and on 5xx; so 503 is retryable and 404 is not.
     */
    private fun JSONObject.toApiError(httpStatus: Int?, cause: Throwable?): SubscriptionApiError {
        val error = optJSONObject("error")
        return SubscriptionApiError(
            code = error?.optStringOrNull("code") ?: "API_ERROR",
            message = error?.optStringOrNull("message") ?: "انجام درخواست ناموفق بود.",
            httpStatus = httpStatus,
            requestId = optStringOrNull("request_id"),
            retryable = httpStatus == null || httpStatus == 429 || httpStatus >= 500,
            cause = cause
        )
    }

    private fun ANError.toApiError(): SubscriptionApiError {
        // A code of 0 or less means no HTTP response arrived, which gives a retryable
        // NETWORK_ERROR.
        val status = errorCode.takeIf { it > 0 }
        // An error body that parses as JSON supplies the server's own code and message.
        val json = errorBody?.takeIf { it.isNotBlank() }?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (json != null) return json.toApiError(status, this)
        return SubscriptionApiError(
            code = if (status == null) "NETWORK_ERROR" else "HTTP_ERROR",
            message = if (status == null) "ارتباط با سرور برقرار نشد. اینترنت را بررسی کنید." else "سرور پاسخ معتبر نداد.",
            httpStatus = status,
            retryable = status == null || status == 429 || status >= 500,
            cause = this
        )
    }

    private fun JSONObject.requireObject(name: String): JSONObject =
        optJSONObject(name) ?: throw JSONException("Missing object: $name")

    /**
     * Strings are trimmed, and blank or whitespace-only values count as missing.
     */
    private fun JSONObject.optStringOrNull(name: String): String? =
        if (has(name) && !isNull(name)) optString(name).trim().takeIf { it.isNotEmpty() } else null

    private fun JSONObject.requireString(name: String): String =
        optStringOrNull(name) ?: throw JSONException("Missing string: $name")

    /**
     * 32 random bytes, each written as two hex digits, give the 64 characters that
     * isValidDeviceToken requires.
     */
    private fun newDeviceToken(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun isValidDeviceId(value: String): Boolean = value.length in 8..191 && deviceIdPattern.matches(value)

    private fun isValidDeviceToken(value: String): Boolean = deviceTokenPattern.matches(value)

    private companion object {
        const val PREFS_NAME = "subscription_api_v1"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_DEVICE_TOKEN = "device_token"
        const val KEY_USER_PUBLIC_ID = "user_public_id"
        const val KEY_STATUS_JSON = "status_json"
        const val KEY_STATUS_CACHED_AT = "status_cached_at_elapsed"
        // Status cache lifetime of 60 s, measured on the elapsed-time clock.
        const val STATUS_CACHE_TTL_MS = 60_000L
        val deviceIdPattern = Regex("[A-Za-z0-9._:-]+")
        val deviceTokenPattern = Regex("[a-f0-9]{64}")
    }
}
