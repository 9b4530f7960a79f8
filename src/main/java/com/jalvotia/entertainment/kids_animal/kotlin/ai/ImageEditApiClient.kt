/*
 * Uploads a picked image with an edit prompt to a remote image-edit service, polls the resulting
 * job until it is ready or failed, and separately reads the wallet balance. Public entry points
 * move onto the main thread through runOnMain. A submit copies the image on a background executor,
 * then continues on the main thread through ensureSubscription, uploadImage, handleUpdate and
 * pollStatus, with delayed retries posted to the main handler. Each flow is tagged with a run id
 * from beginRun, and every callback checks isRunCurrent, so a newer run, stopWatching or close
 * drops stale results. The pending operation id and a short-lived balance snapshot live in shared
 * preferences, so a later instance can resume polling.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.edit
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.UploadProgressListener
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletApiClient
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONException
import org.json.JSONObject
import subscription.api.SubscriptionApiClient
import subscription.api.SubscriptionApiError
import subscription.api.SubscriptionApiResult

/**
 * Keeps only the application context, so it can outlive a screen. It drives at most one
 * submit-or-poll run at a time. After close, the entry points that start work report CLIENT_CLOSED
 * and the others do nothing.
 */
class ImageEditApiClient(context: Context) {

    private val appContext = context.applicationContext
    private val subscriptionClient = SubscriptionApiClient(appContext)
    /**
     * One preferences file holds both the pending operation id and the cached balance fields.
     */
    private val preferences = appContext.getSharedPreferences(BALANCE_CACHE_PREFS, Context.MODE_PRIVATE)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Monotonic source of run ids. Bumping activeRunId from it without starting a run makes every
     * in-flight callback of the old run fail isRunCurrent.
     */
    private val runCounter = AtomicLong(0L)
    /**
     * Upload and status requests share this tag, so one cancel by tag stops both. The random
     * suffix keeps separate instances from cancelling each other's requests. Balance requests use
     * their own tag, so beginRun and stopWatching leave them running.
     */
    private val statusRequestTag = "image-edit-${UUID.randomUUID()}"
    private val balanceRequestTag = "image-edit-balance-${UUID.randomUUID()}"
    /**
     * Trimming and re-adding the slash guarantees exactly one trailing slash, so buildUrl can
     * append paths directly.
     */
    private val baseUrl = "https://image-edit.example/api/".trimEnd('/') + "/"

    /**
     * Volatile so that writes made on the main thread are seen by isRunCurrent wherever a callback
     * runs.
     */
    @Volatile private var activeRunId = 0L
    @Volatile private var closed = false
    /**
     * At most one delayed retry exists at a time; scheduleRetry replaces it and cancelRetry
     * removes it from the handler.
     */
    private var pendingRetry: Runnable? = null
    /**
     * Counts consecutive retryable status errors to drive the backoff. A successful status
     * response and beginRun reset it.
     */
    private var pollAttempt = 0
    /**
     * Cache copy of the image for the current run. It is deleted once the upload is accepted, and
     * on failure, on a new run, on stopWatching and on close.
     */
    private var uploadFile: File? = null

    init { Log.d(TAG, "API created") }

    /**
     * The stored default is -1, so both an absent key and a stored zero or negative value yield
     * null.
     */
    fun getPendingOperationId(): Long? {
        val id = preferences.getLong(KEY_OPERATION_ID, -1L)
        return id.takeIf { it > 0L }
    }

    /**
     * Without forceRefresh, a cached balance younger than the TTL is returned at once with
     * fromCache true. Otherwise the device is registered first and the server is asked. Balance
     * reads check only closed, not the run id, so they never interfere with a submit or poll.
     */
    fun getBalance(forceRefresh: Boolean, listener: ImageEditBalanceListener) {
        runOnMain {
            if (closed) { listener.onError(closedError()); return@runOnMain }
            if (!forceRefresh) readCachedBalance()?.let { listener.onBalance(it); return@runOnMain }
            ensureBalanceSubscription(listener, true)
        }
    }

    /**
     * A random UUID string is 36 letters, digits and hyphens, so it always satisfies
     * operationKeyPattern. The key is returned before any work completes; results arrive only
     * through the listener.
     */
    fun submitEdit(imageUri: Uri, prompt: String, listener: ImageEditListener): String {
        val key = UUID.randomUUID().toString()
        startSubmit(imageUri, prompt, key, listener)
        return key
    }

    /**
     * Returns true only when a stored operation id was found and polling was started for it. The
     * outcome is delivered later through the listener.
     */
    fun resumeIfPending(listener: ImageEditListener): Boolean {
        val operationId = getPendingOperationId() ?: return false
        pollOperation(operationId, listener)
        return true
    }

    fun pollOperation(operationId: Long, listener: ImageEditListener) {
        runOnMain {
            // Validation comes before the closed check, so an invalid id is reported even on a
            // closed client.
            if (operationId <= 0L) {
                listener.onFailure(ImageEditApiError("INVALID_OPERATION_ID", "شناسه عملیات معتبر نیست."))
                return@runOnMain
            }
            if (closed) { listener.onFailure(closedError()); return@runOnMain }
            // beginRun cancels any earlier submit or poll first. The id is then saved so that
            // polling can resume later even if no status response ever arrives.
            val runId = beginRun()
            savePendingOperationId(operationId)
            listener.onStart()
            // Registration must succeed before the first status request, because getAuthHeaders
            // reads the device credentials it produces.
            ensureSubscription(runId, listener) {
                pollStatus(runId, operationId, listener, true)
            }
        }
    }

    /**
     * Invalidates the current run without starting a new one, so all of its callbacks and retries
     * are dropped. The stored pending operation id is kept, so resumeIfPending can pick the job up
     * again later.
     */
    fun stopWatching() {
        runOnMain {
            if (closed) return@runOnMain
            activeRunId = runCounter.incrementAndGet()
            cancelRetry()
            AndroidNetworking.cancel(statusRequestTag)
            deleteUploadFile()
            Log.d(TAG, "watching stopped; server job is not cancelled")
        }
    }

    /**
     * closed is set first, so any callback racing with the cancellations sees a dead client.
     * shutdownNow interrupts an image copy in progress. The pending operation id stays stored for
     * a new instance.
     */
    fun close() {
        runOnMain {
            if (closed) return@runOnMain
            closed = true
            activeRunId = runCounter.incrementAndGet()
            cancelRetry()
            AndroidNetworking.cancel(statusRequestTag)
            AndroidNetworking.cancel(balanceRequestTag)
            subscriptionClient.cancelRequests()
            deleteUploadFile()
            executor.shutdownNow()
            Log.d(TAG, "closed")
        }
    }

    /**
     * Public variant of submitEdit for a caller-chosen operation key. The key must match
     * operationKeyPattern after trimming, and the prompt must be 3 to 2000 characters after
     * trimming.
     */
    fun startSubmit(
        imageUri: Uri,
        prompt: String,
        operationKey: String,
        listener: ImageEditListener,
    ) {
        val trimmedPrompt = prompt.trim()
        val trimmedKey = operationKey.trim()
        runOnMain {
            validateInput(trimmedPrompt, trimmedKey)?.let { listener.onFailure(it); return@runOnMain }
            if (closed) { listener.onFailure(closedError()); return@runOnMain }
            val runId = beginRun()
            listener.onStart()
            Log.d(TAG, "start preparing operationKey=$trimmedKey")
            // Copying runs off the main thread because it can read up to MAX_IMAGE_BYTES from the
            // content resolver.
            executor.execute {
                try {
                    val file = copyImageToCache(imageUri)
                    runOnMain {
                        // If another run started while copying, nobody owns this copy, so it is
                        // deleted here and never assigned to uploadFile.
                        if (!isRunCurrent(runId)) { file.delete(); return@runOnMain }
                        uploadFile = file
                        ensureSubscription(runId, listener) {
                            uploadImage(runId, file, trimmedPrompt, trimmedKey, listener, true, 0)
                        }
                    }
                } catch (throwable: Throwable) {
                    // Any copy failure, including a size, emptiness or format rejection, ends the
                    // run as non-retryable IMAGE_PREPARATION_FAILED. The exception message is used
                    // when present.
                    runOnMain {
                        if (!isRunCurrent(runId)) return@runOnMain
                        failRun(
                            runId,
                            listener,
                            ImageEditApiError(
                                code = "IMAGE_PREPARATION_FAILED",
                                message = throwable.message ?: "خواندن تصویر انتخاب شده ناموفق بود.",
                                retryable = false,
                                cause = throwable,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * allowAuthRepair is true on the first attempt and false after a device repair, so each upload
     * gets at most one repair. networkAttempt indexes RETRY_DELAYS_SECONDS for network-only
     * retries.
     */
    private fun uploadImage(
        runId: Long,
        file: File,
        prompt: String,
        operationKey: String,
        listener: ImageEditListener,
        allowAuthRepair: Boolean,
        networkAttempt: Int,
    ) {
        if (!isRunCurrent(runId)) return
        val started = SystemClock.elapsedRealtime()
        Log.d(TAG, "upload start operationKey=$operationKey attempt=$networkAttempt bytes=${file.length()}")
        AndroidNetworking.upload(buildUrl("edit_image_start.php"))
            .addHeaders(getAuthHeaders())
            .addMultipartFile("image", file)
            .addMultipartParameter("prompt", prompt)
            .addMultipartParameter("operation_key", operationKey)
            .setTag(statusRequestTag)
            .setPriority(Priority.HIGH)
            .build()
            .setUploadProgressListener(object : UploadProgressListener {
                override fun onProgress(bytesUploaded: Long, totalBytes: Long) {
                    if (!isRunCurrent(runId) || totalBytes <= 0L) return
                    // Integer percent of bytes sent, clamped to 0..100; for example, 3,000 of
                    // 12,000 bytes gives 300,000 / 12,000 = 25.
                    val percent = (bytesUploaded * 100L / totalBytes).coerceIn(0L, 100L).toInt()
                    listener.onProgress(percent)
                }
            })
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    if (!isRunCurrent(runId)) return
                    handleUploadError(runId, file, prompt, operationKey, listener, allowAuthRepair, networkAttempt, parseNetworkError(anError))
                }

                override fun onResponse(response: JSONObject) {
                    if (!isRunCurrent(runId)) return
                    try {
                        // A body with success false is treated as an API error with status 200,
                        // which buildApiError marks non-retryable. Only the auth codes get a
                        // second chance.
                        if (!response.optBoolean("success", false)) {
                            handleUploadError(runId, file, prompt, operationKey, listener, allowAuthRepair, networkAttempt, buildApiError(response, 200))
                            return
                        }
                        val update = parseStatusUpdate(response)
                        // The local copy is removed only after the response parsed. The operation
                        // id is saved at once, so an interrupted app can resume polling instead of
                        // uploading again.
                        deleteUploadFile()
                        savePendingOperationId(update.operationId)
                        Log.d(TAG, "upload accepted operationId=${update.operationId} status=${update.status} in ${elapsedSince(started)}ms")
                        handleUpdate(runId, update, listener)
                    } catch (throwable: Throwable) {
                        // Parse failures end the run. The retryable flag on the error only informs
                        // the listener; nothing is rescheduled here.
                        failRun(runId, listener, invalidResponseError(throwable, response.optStringOrNull("request_id")))
                    }
                }
            })
    }

    private fun pollStatus(
        runId: Long,
        operationId: Long,
        listener: ImageEditListener,
        allowAuthRepair: Boolean,
    ) {
        if (!isRunCurrent(runId)) return
        val started = SystemClock.elapsedRealtime()
        Log.d(TAG, "status request operationId=$operationId")
        AndroidNetworking.get(buildUrl("edit_image_status.php"))
            .addQueryParameter("operation_id", operationId.toString())
            .addHeaders(getAuthHeaders())
            .setTag(statusRequestTag)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    if (!isRunCurrent(runId)) return
                    handleStatusError(runId, operationId, listener, allowAuthRepair, parseNetworkError(anError))
                }

                override fun onResponse(response: JSONObject) {
                    if (!isRunCurrent(runId)) return
                    if (!response.optBoolean("success", false)) {
                        handleStatusError(runId, operationId, listener, allowAuthRepair, buildApiError(response, 200))
                        return
                    }
                    try {
                        val update = parseStatusUpdate(response)
                        // A response for a different operation is treated like any other
                        // unreadable response and ends the run.
                        if (update.operationId != operationId) throw JSONException("Operation id mismatch")
                        pollAttempt = 0
                        Log.d(TAG, "status success operationId=$operationId status=${update.status} progress=${update.progressPercent} in ${elapsedSince(started)}ms")
                        handleUpdate(runId, update, listener)
                    } catch (throwable: Throwable) {
                        failRun(runId, listener, invalidResponseError(throwable, response.optStringOrNull("request_id")))
                    }
                }
            })
    }

    /**
     * Every update carries wallet figures, so they are cached before the listener hears of the
     * update. checkedAtUtc is null because status responses do not supply it.
     */
    private fun handleUpdate(runId: Long, update: ImageEditUpdate, listener: ImageEditListener) {
        if (!isRunCurrent(runId)) return
        cacheBalance(
            ImageEditWalletBalance(
                balance = update.balance,
                availableBalance = update.availableBalance,
                unit = update.unit,
                checkedAtUtc = null,
                fromCache = false,
                requestId = update.requestId,
            ),
        )
        listener.onUpdate(update)
        when (update.status) {
            ImageEditStatus.READY -> {
                cancelRetry()
                // READY clears the stored operation and the wallet client's caches, since a charge
                // has changed the balances.
                clearPendingOperation()
                clearWalletCache()
                val url = update.imageUrl
                // A READY update whose output expired or has no URL is reported as the
                // non-retryable IMAGE_OUTPUT_EXPIRED instead of a success.
                if (update.outputExpired || url.isNullOrBlank()) {
                    failRun(runId, listener, ImageEditApiError("IMAGE_OUTPUT_EXPIRED", "زمان نگهداری تصویر روی سرور تمام شده است.", requestId = update.requestId, operationId = update.operationId, retryable = false))
                } else {
                    listener.onSuccess(update)
                }
            }
            ImageEditStatus.FAILED -> {
                cancelRetry()
                clearPendingOperation()
                // The server's failure code and message are used when present, otherwise defaults.
                listener.onFailure(failedUpdateError(update))
            }
            ImageEditStatus.SUBMITTING,
            ImageEditStatus.PROCESSING,
            ImageEditStatus.FINALIZING -> {
                savePendingOperationId(update.operationId)
                // A missing server hint means 4 seconds; a given hint is clamped to 2..30, so 1
                // becomes 2 and 45 becomes 30.
                val delay = update.pollAfterSeconds ?: 4L
                scheduleRetry(runId, delay.coerceIn(2L, 30L)) {
                    pollStatus(runId, update.operationId, listener, true)
                }
            }
        }
    }

    private fun handleStatusError(
        runId: Long,
        operationId: Long,
        listener: ImageEditListener,
        allowAuthRepair: Boolean,
        error: ImageEditApiError,
    ) {
        if (!isRunCurrent(runId)) return
        when {
            // The re-poll passes allowAuthRepair false, so a second auth error falls through to
            // the retryable or terminal branches.
            allowAuthRepair && error.code in AUTH_ERROR_CODES -> repairDeviceAuth(runId, listener) {
                pollStatus(runId, operationId, listener, false)
            }
            error.retryable -> {
                // Backoff of 5, 10, 20 seconds, capped at 30.
                pollAttempt = (pollAttempt + 1).coerceAtMost(6)
                val delay = (5L shl (pollAttempt - 1)).coerceAtMost(30L)
                // The listener hears the wait before the retry is scheduled; this covers any
                // retryable error, not only rate limits.
                listener.onRateLimited(error.copy(operationId = operationId), delay)
                scheduleRetry(runId, delay) { pollStatus(runId, operationId, listener, true) }
            }
            else -> {
                // A non-retryable status error clears the stored id, so resumeIfPending will not
                // keep polling a dead operation.
                clearPendingOperation()
                failRun(runId, listener, error.copy(operationId = operationId))
            }
        }
    }

    /**
     * Only NETWORK_ERROR is retried here, with 3 then 8 seconds: networkAttempt 0 waits 3 s, 1
     * waits 8 s, and 2 fails the run. Retryable HTTP errors such as 429 or 5xx fail the upload at
     * once. No pending id is touched, since no operation exists yet.
     */
    private fun handleUploadError(
        runId: Long,
        file: File,
        prompt: String,
        operationKey: String,
        listener: ImageEditListener,
        allowAuthRepair: Boolean,
        networkAttempt: Int,
        error: ImageEditApiError,
    ) {
        if (!isRunCurrent(runId)) return
        when {
            allowAuthRepair && error.code in AUTH_ERROR_CODES -> repairDeviceAuth(runId, listener) {
                uploadImage(runId, file, prompt, operationKey, listener, false, networkAttempt)
            }
            error.code == "NETWORK_ERROR" && networkAttempt < RETRY_DELAYS_SECONDS.size -> {
                val delay = RETRY_DELAYS_SECONDS[networkAttempt]
                listener.onRateLimited(error, delay)
                scheduleRetry(runId, delay) {
                    uploadImage(runId, file, prompt, operationKey, listener, allowAuthRepair, networkAttempt + 1)
                }
            }
            else -> failRun(runId, listener, error)
        }
    }

    /**
     * Makes sure the device is registered before action runs. A registration failure ends the run,
     * and a result for a superseded run is ignored.
     */
    private fun ensureSubscription(runId: Long, listener: ImageEditListener, action: () -> Unit) {
        subscriptionClient.ensureRegistered { result ->
            if (!isRunCurrent(runId)) return@ensureRegistered
            when (result) {
                is SubscriptionApiResult.Success -> action()
                is SubscriptionApiResult.Failure -> failRun(runId, listener, result.error.toImageError())
            }
        }
    }

    /**
     * forceRefresh makes the subscription client obtain fresh credentials. The retried request
     * rebuilds its headers through getAuthHeaders, so it carries them.
     */
    private fun repairDeviceAuth(runId: Long, listener: ImageEditListener, action: () -> Unit) {
        Log.w(TAG, "device authentication repair start")
        subscriptionClient.ensureRegistered(forceRefresh = true) { result ->
            if (!isRunCurrent(runId)) return@ensureRegistered
            when (result) {
                is SubscriptionApiResult.Success -> {
                    Log.d(TAG, "device authentication repair success")
                    action()
                }
                is SubscriptionApiResult.Failure -> failRun(runId, listener, result.error.toImageError())
            }
        }
    }

    /**
     * Guards on closed only, so a balance read survives beginRun and stopWatching.
     */
    private fun ensureBalanceSubscription(listener: ImageEditBalanceListener, allowAuthRepair: Boolean) {
        subscriptionClient.ensureRegistered { result ->
            if (closed) return@ensureRegistered
            when (result) {
                is SubscriptionApiResult.Success -> requestBalance(listener, allowAuthRepair)
                is SubscriptionApiResult.Failure -> listener.onError(result.error.toImageError())
            }
        }
    }

    private fun requestBalance(listener: ImageEditBalanceListener, allowAuthRepair: Boolean) {
        if (closed) return
        AndroidNetworking.get(buildUrl("wallet_balance.php"))
            .addHeaders(getAuthHeaders())
            .setTag(balanceRequestTag)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    if (closed) return
                    handleBalanceError(listener, allowAuthRepair, parseNetworkError(anError))
                }
                override fun onResponse(response: JSONObject) {
                    if (closed) return
                    if (!response.optBoolean("success", false)) {
                        handleBalanceError(listener, allowAuthRepair, buildApiError(response, 200))
                        return
                    }
                    try {
                        val data = response.requireJsonObject("data")
                        val balance = ImageEditWalletBalance(
                            balance = data.requireLong("balance"),
                            availableBalance = data.optionalLong("available_balance")?.coerceAtLeast(0L) ?: data.requireLong("balance"),
                            unit = data.requireString("unit"),
                            checkedAtUtc = data.optStringOrNull("checked_at_utc"),
                            fromCache = false,
                            requestId = response.optStringOrNull("request_id"),
                        )
                        // A fresh server balance replaces the cache, restarting its TTL.
                        cacheBalance(balance)
                        listener.onBalance(balance)
                    } catch (throwable: Throwable) {
                        listener.onError(invalidResponseError(throwable, response.optStringOrNull("request_id")))
                    }
                }
            })
    }

    private fun handleBalanceError(
        listener: ImageEditBalanceListener,
        allowAuthRepair: Boolean,
        error: ImageEditApiError,
    ) {
        // Anything other than a first auth error goes straight to the listener. An auth error
        // triggers one forced re-registration and a single retry with repair disabled.
        if (!allowAuthRepair || error.code !in AUTH_ERROR_CODES || closed) {
            listener.onError(error)
            return
        }
        subscriptionClient.ensureRegistered(forceRefresh = true) { result ->
            if (closed) return@ensureRegistered
            when (result) {
                is SubscriptionApiResult.Success -> requestBalance(listener, false)
                is SubscriptionApiResult.Failure -> listener.onError(result.error.toImageError())
            }
        }
    }

    /**
     * Credentials are read on every request, so a repair takes effect on the next call without
     * other state changes.
     */
    private fun getAuthHeaders(): Map<String, String> {
        val credentials = subscriptionClient.getDeviceCredentials()
        return mapOf(
            "X-Device-Id" to credentials.deviceId,
            "X-Device-Token" to credentials.deviceToken,
        )
    }

    // Cancels whatever the previous run was doing and returns the id of the new run.
    private fun beginRun(): Long {
        cancelRetry()
        AndroidNetworking.cancel(statusRequestTag)
        subscriptionClient.cancelRequests()
        deleteUploadFile()
        pollAttempt = 0
        // The new id is assigned after the cancellations, so late callbacks from cancelled
        // requests no longer match and are dropped.
        activeRunId = runCounter.incrementAndGet()
        return activeRunId
    }

    /**
     * Checks closed as well as the id, so close invalidates every run even before its id bump.
     */
    private fun isRunCurrent(runId: Long): Boolean = !closed && activeRunId == runId

    /**
     * Ends the current run's local work and reports the error. It leaves the stored pending
     * operation alone; callers clear it where the server job is known to be over.
     */
    private fun failRun(runId: Long, listener: ImageEditListener, error: ImageEditApiError) {
        if (!isRunCurrent(runId)) return
        cancelRetry()
        deleteUploadFile()
        Log.e(TAG, "terminal error code=${error.code} http=${error.httpStatus} requestId=${error.requestId}", error.cause)
        listener.onFailure(error)
    }

    /**
     * Replaces any earlier retry. The delay is at least one second, so 0 becomes 1,000 ms. The
     * runnable clears pendingRetry before acting, so an action that schedules again starts from a
     * clean slot.
     */
    private fun scheduleRetry(runId: Long, delaySeconds: Long, action: () -> Unit) {
        cancelRetry()
        val runnable = Runnable {
            pendingRetry = null
            if (isRunCurrent(runId)) action()
        }
        pendingRetry = runnable
        mainHandler.postDelayed(runnable, delaySeconds.coerceAtLeast(1L) * 1000L)
    }

    private fun cancelRetry() {
        pendingRetry?.let(mainHandler::removeCallbacks)
        pendingRetry = null
    }

    private fun deleteUploadFile() {
        // Deletes only an existing file and always forgets the reference, so repeated calls are
        // harmless.
        uploadFile?.takeIf(File::exists)?.delete()
        uploadFile = null
    }

    private fun savePendingOperationId(operationId: Long) {
        preferences.edit {
            putLong(KEY_OPERATION_ID, operationId)
        }
    }

    private fun clearPendingOperation() {
        preferences.edit {
            remove(KEY_OPERATION_ID)
        }
    }

    /**
     * Copies the picked content to a temporary file in the cache directory, checking size twice:
     * first the length declared by the provider, then the bytes actually read. The file's real
     * type is then detected and the copy is renamed with that extension. Any failure deletes the
     * temporary file and rethrows.
     */
    private fun copyImageToCache(uri: Uri): File {
        val uploadDirectory = File(appContext.cacheDir, UPLOAD_DIRECTORY)
        // mkdirs can return false when the directory appeared meanwhile, so isDirectory is checked
        // before giving up.
        if (!uploadDirectory.exists() && !uploadDirectory.mkdirs() && !uploadDirectory.isDirectory) {
            throw IllegalStateException("پوشه موقت تصویر قابل ساخت نیست.")
        }
        // Any failure or an unknown length gives -1, which skips the early size check and leaves
        // the limit to the counting loop.
        val declaredLength = runCatching {
            appContext.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull() ?: -1L
        if (declaredLength > MAX_IMAGE_BYTES) throw IllegalArgumentException("حجم تصویر بیشتر از 40 مگابایت است.")
        val temporary = File(uploadDirectory, "${UUID.randomUUID()}.tmp")
        try {
            // A null stream stays null through the safe call, and use accepts null, so the null
            // check inside raises the readable error.
            appContext.contentResolver.openInputStream(uri)?.buffered().use { input ->
                if (input == null) throw IllegalArgumentException("تصویر انتخاب شده قابل خواندن نیست.")
                temporary.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 16)
                    var total = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        // The limit is checked before writing, so no more than MAX_IMAGE_BYTES
                        // ever reaches the temporary file.
                        if (total > MAX_IMAGE_BYTES) throw IllegalArgumentException("حجم تصویر بیشتر از 40 مگابایت است.")
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                    // Content shorter than 128 bytes is rejected as empty or invalid.
                    if (total < 128L) throw IllegalArgumentException("فایل تصویر خالی یا نامعتبر است.")
                }
            }
            // The final extension comes from the file's magic bytes, not from the source URI.
            val extension = detectImageExtension(temporary)
                ?: throw IllegalArgumentException("فرمت تصویر باید JPG، PNG یا WEBP باشد.")
            val target = File(uploadDirectory, "${UUID.randomUUID()}.$extension")
            // When rename fails, the file is copied and the temporary file removed, so the caller
            // always gets the named target.
            if (!temporary.renameTo(target)) {
                temporary.copyTo(target, overwrite = true)
                temporary.delete()
            }
            return target
        } catch (throwable: Throwable) {
            temporary.delete()
            throw throwable
        }
    }

    /**
     * Reads up to the first 16 bytes and compares them with the leading signatures of JPEG and
     * PNG, or the RIFF container with a WEBP tag at offset 8. Any other content yields null.
     */
    private fun detectImageExtension(file: File): String? {
        val bytes = ByteArray(16)
        val read = file.inputStream().use { input -> input.read(bytes) }
        return when {
            read >= 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte() -> "jpg"
            read >= 8 && bytes[0] == 0x89.toByte() && bytes[1] == 0x50.toByte() && bytes[2] == 0x4E.toByte() &&
                bytes[3] == 0x47.toByte() && bytes[4] == 0x0D.toByte() && bytes[5] == 0x0A.toByte() &&
                bytes[6] == 0x1A.toByte() && bytes[7] == 0x0A.toByte() -> "png"
            read >= 12 && bytes.copyOfRange(0, 4).toString(Charsets.UTF_8) == "RIFF" &&
                bytes.copyOfRange(8, 12).toString(Charsets.UTF_8) == "WEBP" -> "webp"
            else -> null
        }
    }

    /**
     * Uses the body's error code and message when present. Retryable means no HTTP status, 429, or
     * any status of 500 or more; 200 and 404 are final, 503 is retryable.
     */
    private fun buildApiError(response: JSONObject, httpStatus: Int?, cause: Throwable? = null): ImageEditApiError {
        val error = response.optionalJsonObject("error")
        val code = error?.optStringOrNull("code") ?: "API_ERROR"
        val message = error?.optStringOrNull("message") ?: "انجام درخواست ناموفق بود."
        val requestId = response.optStringOrNull("request_id")
        val retryable = httpStatus == null || httpStatus == 429 || httpStatus >= 500
        return ImageEditApiError(code, message, httpStatus, requestId, retryable = retryable, cause = cause)
    }

    private fun parseNetworkError(anError: ANError): ImageEditApiError {
        // An error code of zero or less means no HTTP response arrived, which becomes a null
        // status.
        val httpStatus: Int? = anError.errorCode.takeIf { it > 0 }
        val parsed = anError.errorBody
            ?.takeUnless { it.isBlank() }
            ?.let { body -> runCatching { JSONObject(body) }.getOrNull() }
        // A JSON error body keeps the server's own code, for example an auth code that triggers
        // repair.
        if (parsed != null) {
            return buildApiError(parsed, httpStatus, anError)
        }
        val networkFailure = httpStatus == null
        return ImageEditApiError(
            if (networkFailure) "NETWORK_ERROR" else "HTTP_ERROR",
            if (networkFailure) "ارتباط با سرور برقرار نشد. اینترنت را بررسی کنید." else "سرور پاسخ معتبر نداد.",
            httpStatus,
            retryable = httpStatus == null || httpStatus == 429 || httpStatus >= 500,
            cause = anError,
        )
    }

    /**
     * Builds an update from the data object, throwing JSONException on any missing or negative
     * required field. Status text is matched case-insensitively, and an unknown status is
     * rejected.
     */
    private fun parseStatusUpdate(response: JSONObject): ImageEditUpdate {
        val data = response.requireJsonObject("data")
        val operationId = data.requirePositiveLong("operation_id")
        val statusText = data.requireString("status").lowercase(Locale.ROOT)
        val status = when (statusText) {
            "submitting" -> ImageEditStatus.SUBMITTING
            "processing" -> ImageEditStatus.PROCESSING
            "finalizing" -> ImageEditStatus.FINALIZING
            "ready" -> ImageEditStatus.READY
            "failed" -> ImageEditStatus.FAILED
            else -> throw JSONException("Unknown image status: $statusText")
        }
        val progress = data.optionalInt("progress_percent")?.coerceIn(0, 100)
        val imageUrl = data.optStringOrNull("image_url")
        val error = data.optionalJsonObject("error")
        // Only HTTPS image URLs are accepted; a missing URL passes here and is handled as expired
        // output for READY.
        if (imageUrl != null && !imageUrl.startsWith("https://")) {
            throw JSONException("Image URL is not HTTPS")
        }
        // Arguments are positional, so their order must match ImageEditUpdate's constructor.
        val update = ImageEditUpdate(
            operationId,
            data.requireString("service_code"),
            status,
            progress,
            imageUrl,
            data.optStringOrNull("image_expires_at_utc"),
            data.optBoolean("output_expired", false),
            data.optBoolean("charged", false),
            data.requireLong("charged_amount"),
            data.requireLong("price"),
            data.requireLong("balance"),
            data.requireLong("reserved_balance"),
            data.requireLong("available_balance"),
            data.requireString("unit"),
            data.optionalLong("poll_after_seconds"),
            data.optBoolean("cached", false),
            response.optStringOrNull("request_id"),
            error?.optStringOrNull("code"),
            error?.optStringOrNull("message"),
        )
        // Responses for any other service code are rejected as unreadable.
        if (update.serviceCode != "qwen_image_edit") {
            throw JSONException("Unexpected service code")
        }
        // A ready result that is still available must have been charged.
        if (status == ImageEditStatus.READY && !update.outputExpired && !update.charged) {
            throw JSONException("Ready image was not charged")
        }
        return update
    }

    /**
     * Long.MIN_VALUE serves as the failure marker, so non-numeric values, and a literal MIN_VALUE,
     * come back as null.
     */
    private fun JSONObject.optionalLong(name: String): Long? {
        if (!has(name) || isNull(name)) return null
        val value = optLong(name, Long.MIN_VALUE)
        return if (value == Long.MIN_VALUE) null else value
    }

    private fun JSONObject.optionalInt(name: String): Int? {
        if (!has(name) || isNull(name)) return null
        val value = optInt(name, Int.MIN_VALUE)
        return if (value == Int.MIN_VALUE) null else value
    }

    private fun JSONObject.optionalJsonObject(name: String): JSONObject? =
        if (has(name) && !isNull(name)) optJSONObject(name) else null

    /**
     * Whitespace-only strings count as absent.
     */
    private fun JSONObject.optStringOrNull(name: String): String? {
        if (!has(name) || isNull(name)) return null
        return optString(name).trim().takeIf { it.isNotEmpty() }
    }

    private fun JSONObject.requireString(name: String): String =
        optStringOrNull(name)?.takeUnless { it.isBlank() } ?: throw JSONException("Missing string: $name")

    /**
     * Zero is allowed; negatives throw.
     */
    private fun JSONObject.requireLong(name: String): Long {
        val value = optionalLong(name) ?: throw JSONException("Missing number: $name")
        if (value < 0L) throw JSONException("Invalid non-negative number: $name")
        return value
    }

    /**
     * Used for ids, where zero is also rejected.
     */
    private fun JSONObject.requirePositiveLong(name: String): Long {
        val value = optionalLong(name) ?: throw JSONException("Missing number: $name")
        if (value <= 0L) throw JSONException("Invalid positive number: $name")
        return value
    }

    /**
     * Throws when the key is missing, null or not an object.
     */
    private fun JSONObject.requireJsonObject(name: String): JSONObject =
        optJSONObject(name) ?: throw JSONException("Missing object: $name")

    private fun SubscriptionApiError.toImageError(): ImageEditApiError =
        ImageEditApiError(code, message, httpStatus, requestId, retryable = retryable, cause = cause)

    private fun invalidResponseError(throwable: Throwable, requestId: String?): ImageEditApiError =
        ImageEditApiError("INVALID_SERVER_RESPONSE", "پاسخ سرور قابل خواندن نیست.", requestId = requestId, retryable = true, cause = throwable)

    private fun failedUpdateError(update: ImageEditUpdate): ImageEditApiError =
        ImageEditApiError(update.failureCode ?: "IMAGE_EDIT_FAILED", update.failureMessage ?: "ویرایش تصویر ناموفق بود و مبلغ رزرو شده آزاد شد.", requestId = update.requestId, operationId = update.operationId, retryable = false)

    /**
     * Checked against the trimmed values; a two-character prompt or a seven-character key is
     * rejected.
     */
    private fun validateInput(prompt: String, operationKey: String): ImageEditApiError? = when {
        prompt.length !in 3..2000 -> ImageEditApiError("INVALID_PROMPT", "متن ویرایش باید بین 3 تا 2000 نویسه باشد.")
        !operationKeyPattern.matches(operationKey) -> ImageEditApiError("INVALID_OPERATION_KEY", "کلید یکتای درخواست معتبر نیست.")
        else -> null
    }

    private fun closedError(): ImageEditApiError = ImageEditApiError("CLIENT_CLOSED", "این نمونه بسته شده است. یک نمونه جدید بسازید.")

    /**
     * On the main thread the action runs synchronously, before the caller returns; from other
     * threads it is posted.
     */
    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    private fun buildUrl(path: String): String = baseUrl + path

    /**
     * The timestamp comes from elapsedRealtime, which restarts on reboot, so now < cachedAt means
     * a reboot and the entry is discarded. With cachedAt 10,000 and now 75,000, the age is 65,000
     * ms, above the 60,000 ms TTL, so the cache is cleared. Missing or negative stored values also
     * clear it.
     */
    private fun readCachedBalance(): ImageEditWalletBalance? {
        val cachedAt = preferences.getLong(BALANCE_CACHED_AT, -1L)
        val now = SystemClock.elapsedRealtime()
        if (cachedAt < 0L || now < cachedAt || now - cachedAt > BALANCE_CACHE_TTL_MS) {
            clearCachedBalance()
            return null
        }
        val balance = preferences.getLong(BALANCE_VALUE, -1L)
        val available = preferences.getLong(AVAILABLE_BALANCE_VALUE, -1L)
        val unit = preferences.getString(BALANCE_UNIT, null)?.trim()?.takeIf(String::isNotEmpty)
        return if (balance < 0L || available < 0L || unit == null) {
            clearCachedBalance()
            null
        } else ImageEditWalletBalance(balance, available, unit, preferences.getString(BALANCE_CHECKED_AT, null), true, preferences.getString(BALANCE_REQUEST_ID, null))
    }

    /**
     * The cache time is recorded here, so every balance or status update restarts the TTL.
     */
    private fun cacheBalance(value: ImageEditWalletBalance) {
        preferences.edit {
            putLong(BALANCE_VALUE, value.balance)
                .putLong(AVAILABLE_BALANCE_VALUE, value.availableBalance)
                .putString(BALANCE_UNIT, value.unit)
                .putString(BALANCE_CHECKED_AT, value.checkedAtUtc)
                .putString(BALANCE_REQUEST_ID, value.requestId)
                .putLong(BALANCE_CACHED_AT, SystemClock.elapsedRealtime())
        }
    }

    private fun clearCachedBalance() {
        preferences.edit {
            remove(BALANCE_VALUE)
                .remove(AVAILABLE_BALANCE_VALUE)
                .remove(BALANCE_UNIT)
                .remove(BALANCE_CHECKED_AT)
                .remove(BALANCE_REQUEST_ID)
                .remove(BALANCE_CACHED_AT)
        }
    }

    /**
     * Failures clearing the wallet client's caches are logged only, so a READY result is still
     * delivered.
     */
    private fun clearWalletCache() {
        runCatching { WalletApiClient(appContext).clearAllCaches() }
            .onFailure { Log.w(TAG, "wallet cache clear failed", it) }
    }

    companion object {
        private const val TAG = "AI_IMAGE_FLOW"
        private const val UPLOAD_DIRECTORY = "image_edit_uploads"
        private const val BALANCE_CACHE_PREFS = "image_edit_api_state_v1"
        private const val KEY_OPERATION_ID = "pending_operation_id"
        private const val BALANCE_VALUE = "balance_value"
        private const val AVAILABLE_BALANCE_VALUE = "available_balance_value"
        private const val BALANCE_UNIT = "balance_unit"
        private const val BALANCE_CHECKED_AT = "balance_checked_at"
        private const val BALANCE_REQUEST_ID = "balance_request_id"
        private const val BALANCE_CACHED_AT = "balance_cached_at_elapsed"
        private const val BALANCE_CACHE_TTL_MS = 60_000L
        /**
         * Upper bound shared by the declared-length check and the copy loop.
         */
        private const val MAX_IMAGE_BYTES = 41_943_040L
        /**
         * Two entries, so an upload gets at most two network-error retries.
         */
        private val RETRY_DELAYS_SECONDS = longArrayOf(3L, 8L)
        /**
         * Letters, digits, dot, underscore, colon and hyphen, 8 to 128 characters.
         */
        private val operationKeyPattern = Regex("[A-Za-z0-9._:-]{8,128}")
        /**
         * Codes that trigger one forced device re-registration before a retry.
         */
        private val AUTH_ERROR_CODES = setOf("INVALID_DEVICE_CREDENTIALS", "DEVICE_TOKEN_MISMATCH")

        /**
         * Clamped at zero so a log line never shows a negative duration.
         */
        private fun elapsedSince(startedAt: Long): Long =
            (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    }
}
