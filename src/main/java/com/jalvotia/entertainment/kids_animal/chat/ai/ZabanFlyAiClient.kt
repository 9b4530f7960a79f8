/*
 * Sends a chat prompt to a streaming HTTP endpoint and turns the newline-delimited JSON reply into
 * a Flow of stream states. stream checks the credentials, builds a JSON body and enqueues an
 * OkHttp call, whose callback reads the reply line by line and maps the "streaming", "error" and
 * "done" statuses to emissions. Closing the channel on any path ends the flow, and awaitClose
 * cancels the call when the collector stops first. Wallet fields found in error and done payloads
 * become a snapshot, published through one StateFlow shared by every stream call on the same
 * client.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance owns one OkHttp client and one wallet state, so separate stream calls share
 * connections and overwrite the same wallet snapshot.
 */
class ZabanFlyAiClient(private val config: ZabanFlyAiConfig = ZabanFlyAiConfig()) {

    /**
     * Stays null until a payload passes parseWalletSnapshot; a payload that fails parsing leaves
     * the previous snapshot in place.
     */
    private val walletFlow = MutableStateFlow<ZabanFlyWalletSnapshot?>(null)
    val walletStateFlow: StateFlow<ZabanFlyWalletSnapshot?> = walletFlow

    /**
     * Built once per client so every call shares its connection pool; all timeouts come from
     * config in seconds, and retryOnConnectionFailure lets OkHttp retry connection-level failures
     * before onFailure fires.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
        .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(createLogger())
        .build()

    companion object {
        // Checks the character set only; isValidDeviceIdFormat enforces the length separately.
        private val deviceIdPattern = Regex("[A-Za-z0-9._:-]+")
        // Requires exactly 64 lowercase hex characters, because matches() tests the whole string,
        // so uppercase hex or any surrounding whitespace fails.
        private val deviceTokenPattern = Regex("[a-f0-9]{64}")
        private val operationKeyPattern = Regex("[A-Za-z0-9._:-]+")

    }

    /**
     * With Level.NONE the interceptor passes no messages to logHttp.
     */
    private fun createLogger(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor { message ->
            logHttp(message)
        }
        interceptor.setLevel(
            HttpLoggingInterceptor.Level.NONE
        )
        return interceptor
    }

    private fun logHttp(message: String) {
    }

    /**
     * A cold flow: each collection sends a new request. The UNLIMITED buffer means trySend never
     * fails for lack of capacity, so chunks are not dropped when the collector is slow.
     */
    fun stream(
        request: ZabanFlyAiRequest,
        deviceId: String,
        deviceToken: String,
        operationKey: String
    ): Flow<ZabanFlyStreamState> = callbackFlow {

        // Sent before validation, so even rejected credentials produce Loading followed by Error.
        trySend(ZabanFlyStreamState.Loading)

        // For example, a 3-character deviceId fails the 8..191 length check and yields
        // Error("Invalid device credentials") with no network call.
        if (!isValidDeviceIdFormat(deviceId) || !isValidDeviceTokenFormat(deviceToken)) {
            trySend(ZabanFlyStreamState.Error(ZabanFlyAiError.Unknown("Invalid device credentials")))
            // The channel must be closed before returning, because callbackFlow fails if its block
            // ends without awaitClose while the channel is still open.
            close()
            return@callbackFlow
        }

        if (!isValidOperationKeyFormat(operationKey)) {
            trySend(ZabanFlyStreamState.Error(ZabanFlyAiError.Unknown("Invalid operation key")))
            close()
            return@callbackFlow
        }

        logMessage("REQUEST URL: ${config.apiUrl}")
        logMessage("REQUEST BODY SAFE: ${buildSafeRequestLog(request, operationKey)}")

        // Any exception while building or encoding the body becomes an Unknown error that carries
        // the exception message.
        val requestBody = try {
            buildRequestBody(request, operationKey)
                .toRequestBody("application/json; charset=utf-8".toMediaType())
        } catch (e: Exception) {
            logMessage("BUILD BODY ERROR: ${e.message}")
            trySend(ZabanFlyStreamState.Error(ZabanFlyAiError.Unknown(e.message)))
            close()
            return@callbackFlow
        }

        // OkHttp's builder throws on a malformed URL or on illegal header characters; those cases
        // also end the flow with Unknown.
        val httpRequest = try {
            Request.Builder()
                .url(config.apiUrl)
                .addHeader("Accept", "application/x-ndjson")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("X-Device-Id", deviceId)
                .addHeader("X-Device-Token", deviceToken)
                .addHeader("X-Operation-Key", operationKey)
                .post(requestBody)
                .build()
        } catch (e: Exception) {
            logMessage("BUILD REQUEST ERROR: ${e.message}")
            trySend(ZabanFlyStreamState.Error(ZabanFlyAiError.Unknown(e.message)))
            close()
            return@callbackFlow
        }

        // The call is held here so the awaitClose block can cancel it.
        val call = httpClient.newCall(httpRequest)

        // The callbacks run on OkHttp dispatcher threads, not on the collector's coroutine;
        // trySend and close can be called from any thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

                // A cancelled call means awaitClose has already run because the collector stopped,
                // so the flow closes without an Error.
                if (call.isCanceled()) {
                    logMessage("REQUEST CANCELED")
                    close()
                    return
                }
                logMessage("NETWORK FAILURE: ${e::class.java.simpleName} - ${e.message}")
                trySend(ZabanFlyStreamState.Error(mapIoError(e)))
                close()
            }
            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every return path, including the early returns inside
                // the read loop.
                response.use {
                    if (call.isCanceled()) {
                        logMessage("RESPONSE RECEIVED BUT CALL CANCELED")
                        close()
                        return
                    }

                    logMessage("HTTP RESPONSE CODE: ${response.code}")


                    // For a non-2xx reply, only the first non-empty line of the body is parsed. A
                    // body of {"message":"Low balance"} gives ServerMessage("Low balance"), and an
                    // empty or unparseable body gives HttpError with the status code.
                    if (!response.isSuccessful) {

                        // runCatching keeps a failed body read inside the callback, and the error
                        // then falls back to HttpError.
                        val errorJson = runCatching {
                            val errorText = response.body?.string().orEmpty()
                            parseFirstJsonObject(errorText)
                        }.getOrNull()

                        // Balances in an error body still update the wallet before the Error is
                        // sent.
                        errorJson?.let(::applyWalletUpdate)

                        val errorMessage = extractErrorMessage(errorJson)
                        val errorCode = extractErrorCode(errorJson)

                        logMessage(
                            "HTTP ERROR code=${response.code} serverCode=$errorCode message=$errorMessage"
                        )

                        trySend(
                            ZabanFlyStreamState.Error(
                                if (errorMessage.isNotBlank()) {
                                    ZabanFlyAiError.ServerMessage(errorMessage)
                                } else {
                                    ZabanFlyAiError.HttpError(response.code)
                                }
                            )
                        )

                        close()
                        return
                    }

                    val responseBody = response.body

                    if (responseBody == null) {
                        logMessage("EMPTY RESPONSE BODY")
                        trySend(ZabanFlyStreamState.Error(ZabanFlyAiError.EmptyResponse))
                        close()
                        return
                    }

                    var firstChunkSent = false

                    try {
                        BufferedReader(
                            InputStreamReader(responseBody.byteStream(), Charsets.UTF_8)
                        ).use { reader ->

                            while (!call.isCanceled()) {
                                // readLine blocks until a newline or the end of the stream; null
                                // at the end breaks the loop, and cancellation is checked again
                                // before each line.
                                val line = reader.readLine() ?: break

                                if (line.isBlank()) continue

                                logMessage("STREAM LINE: $line")

                                // A line that is not valid JSON is skipped and reading continues.
                                val json = try {
                                    JSONObject(line)
                                } catch (e: Exception) {
                                    logMessage("INVALID STREAM JSON LINE: ${e.message}")
                                    continue
                                }

                                // optString returns an empty string when status is missing, which
                                // falls through to the else branch.
                                val status =
                                    json.optString("status")

                                when (status) {

                                    "error" -> {
                                        // The wallet is updated before Error is sent, so a
                                        // collector that reads walletStateFlow on Error already
                                        // sees the new balance.
                                        applyWalletUpdate(json)

                                        val serverMessage =
                                            extractErrorMessage(json)

                                        logMessage(
                                            "SERVER ERROR: $serverMessage"
                                        )

                                        trySend(
                                            ZabanFlyStreamState.Error(
                                                if (serverMessage.isNotBlank()) {
                                                    ZabanFlyAiError.ServerMessage(
                                                        serverMessage
                                                    )
                                                } else {
                                                    // Chosen when neither message nor error.message
                                                    // holds text.
                                                    ZabanFlyAiError.UnknownServerError
                                                }
                                            )
                                        )

                                        close()
                                        return
                                    }

                                    "streaming" -> {
                                        val chunk =
                                            json.optString("text", "")

                                        // Empty text is not emitted. FirstChunk comes once, just
                                        // before the first non-empty chunk: texts "", "Hi", "
                                        // there" give FirstChunk, Chunk("Hi"), Chunk(" there").
                                        if (chunk.isNotEmpty()) {
                                            if (!firstChunkSent) {
                                                trySend(
                                                    ZabanFlyStreamState.FirstChunk
                                                )
                                                firstChunkSent = true
                                            }

                                            trySend(
                                                ZabanFlyStreamState.Chunk(chunk)
                                            )
                                        }
                                    }

                                    "done" -> {
                                        // A done line normally carries the final charge and
                                        // balances; the snapshot is replaced only if they pass
                                        // validation.
                                        applyWalletUpdate(json)

                                        logMessage(
                                            "STREAM DONE balance=${walletFlow.value?.balance} " +
                                                    "charged=${walletFlow.value?.chargedAmount}"
                                        )

                                        trySend(
                                            ZabanFlyStreamState.Done
                                        )

                                        close()
                                        return
                                    }

                                    else -> {
                                        // Unknown statuses are ignored and the stream keeps
                                        // reading.
                                        logMessage("UNKNOWN STREAM STATUS: $status")
                                    }
                                }
                            }

                            // Reached at end of stream or after a cancel, so the flow completes
                            // with neither Done nor Error; collectors must treat a plain
                            // completion as a possible outcome.
                            logMessage("STREAM FINISHED WITHOUT DONE")
                            close()
                        }

                    } catch (e: Exception) {

                        // After a cancel, the read fails because the socket was closed, so no
                        // error is reported in that case.
                        if (!call.isCanceled()) {
                            logMessage(
                                "STREAM READ ERROR: ${e::class.java.simpleName} - ${e.message}"
                            )

                            trySend(
                                ZabanFlyStreamState.Error(
                                    ZabanFlyAiError.StreamReadFailed
                                )
                            )
                        } else {
                            logMessage("STREAM READ CANCELED")
                        }

                        close()
                    }
                }
            }
        })
        // Suspends until the channel is closed by the callback or the collector is cancelled; the
        // block runs in both cases, so cancel() also runs after a normal finish.
        awaitClose {
            logMessage("AWAIT CLOSE -> CANCEL CALL")
            call.cancel()
        }
    }.buffer(Channel.UNLIMITED).flowOn(Dispatchers.IO)

    /**
     * The history goes under text_history as a JSON-encoded string, not a nested array, and
     * image_base64 is always present, either as text or as JSON null.
     */
    private fun buildRequestBody(
        request: ZabanFlyAiRequest,
        operationKey: String
    ): String {

        val root = JSONObject()

        root.put(
            "content",
            request.prompt
        )

        root.put(
            "session_id",
            request.sessionId
        )

        root.put(
            "model",
            request.model
        )

        root.put(
            "text_history",
            buildHistoryJson(request.history)
        )

        root.put(
            "animal_name",
            request.animalName.trim()
        )

        root.put(
            "operation_key",
            operationKey
        )

        // A null or blank image is sent as JSON null, never as an empty string.
        if (
            !request.imageBase64
                .isNullOrBlank()
        ) {
            root.put(
                "image_base64",
                stripDataUrlPrefix(
                    request.imageBase64
                )
            )
        } else {
            root.put(
                "image_base64",
                JSONObject.NULL
            )
        }

        return root.toString()
    }

    /**
     * Returns an empty string for no history and otherwise a serialized array of role/content
     * objects.
     */
    private fun buildHistoryJson(
        history: List<ZabanFlyChatMessage>
    ): String {

        if (history.isEmpty()) {
            return ""
        }

        val jsonArray = JSONArray()

        history.forEach { message ->

            jsonArray.put(
                JSONObject().apply {
                    put(
                        "role",
                        when (message.role) {
                            ZabanFlyRole.USER -> "user"
                            ZabanFlyRole.ASSISTANT -> "assistant"
                        }
                    )
                    put(
                        "content",
                        message.content
                    )
                }
            )
        }

        return jsonArray.toString()
    }

    /**
     * Removes everything up to the first "base64,", e.g. "data:image/png;base64,iVBOR" becomes
     * "iVBOR"; raw base64 passes through unchanged.
     */
    private fun stripDataUrlPrefix(base64: String): String {
        return if (base64.contains("base64,")) {
            base64.substringAfter("base64,")
        } else {
            base64
        }
    }

    /**
     * Does nothing when the payload has no valid balances, keeping the last good snapshot.
     */
    private fun applyWalletUpdate(json: JSONObject) {
        val snapshot = parseWalletSnapshot(json) ?: return
        walletFlow.value = snapshot
        logMessage(
            "WALLET UPDATE balance=${snapshot.balance} reserved=${snapshot.reservedBalance} available=${snapshot.availableBalance}"
        )
    }

    private fun logMessage(message: String) {
    }

    /**
     * All three balances are required and must agree: balance 100, reserved 30, available 70
     * passes, while available 80 returns null.
     */
    private fun parseWalletSnapshot(json: JSONObject): ZabanFlyWalletSnapshot? {
        val balance = json.getOptionalLong("balance") ?: return null
        val reservedBalance =
            json.getOptionalLong("reserved_balance") ?: return null
        val availableBalance =
            json.getOptionalLong("available_balance") ?: return null

        // Reject negative or mutually inconsistent balances
        if (balance < 0L || reservedBalance < 0L || availableBalance < 0L ||
            reservedBalance > balance || availableBalance != balance - reservedBalance
        ) {
            return null
        }

        // Optional fields get defaults: a negative price or charged_amount is clamped to 0, a
        // missing service_code becomes "animal_chat", and a blank or missing unit becomes
        // "credit".
        return ZabanFlyWalletSnapshot(
            operationId = json.getOptionalLong("operation_id"),
            serviceCode = json.optString("service_code", "animal_chat"),
            price = json.getOptionalLong("price")?.coerceAtLeast(0L) ?: 0L,
            charged = json.optBoolean("charged", false),
            chargedAmount =
            json.getOptionalLong("charged_amount")?.coerceAtLeast(0L) ?: 0L,
            balance = balance,
            reservedBalance = reservedBalance,
            availableBalance = availableBalance,
            unit = json.optString("unit", "credit").ifBlank { "credit" },
            cached = json.optBoolean("wallet_cached", false)
        )
    }

    /**
     * Returns null when the key is missing, holds JSON null, or getLong throws on a value it
     * cannot convert.
     */
    private fun JSONObject.getOptionalLong(name: String): Long? {
        if (!has(name) || isNull(name)) return null
        return runCatching { getLong(name) }.getOrNull()
    }


    /**
     * Error bodies may hold several lines; only the first non-empty trimmed line is parsed, and
     * null is returned if that line is not a JSON object.
     */
    private fun parseFirstJsonObject(raw: String): JSONObject? {
        val firstLine =
            raw.lineSequence()
                .map(String::trim)
                .firstOrNull(String::isNotEmpty)
                ?: return null

        return runCatching {
            JSONObject(firstLine)
        }.getOrNull()
    }

    /**
     * A top-level message wins; otherwise error.message is used. {"error":{"message":"x"}} gives
     * "x", and null input or no message gives an empty string.
     */
    private fun extractErrorMessage(json: JSONObject?): String {
        if (json == null) return ""

        val top = json.optString("message").trim()
        if (top.isNotBlank()) return top

        val nested = json.optJSONObject("error")
            ?.optString("message")
            ?.trim()

        return nested.orEmpty()
    }

    /**
     * Uses the same lookup order as extractErrorMessage; the result is only written to the log.
     */
    private fun extractErrorCode(json: JSONObject?): String {
        if (json == null) return ""

        val top = json.optString("code").trim()
        if (top.isNotBlank()) return top

        val nested = json.optJSONObject("error")
            ?.optString("code")
            ?.trim()

        return nested.orEmpty()
    }
    /**
     * Every IOException, whatever its subtype, maps to ConnectionFailed.
     */
    private fun mapIoError(error: IOException): ZabanFlyAiError {

        return when (error) {

            is ConnectException ->
                ZabanFlyAiError.ConnectionFailed

            is UnknownHostException ->
                ZabanFlyAiError.ConnectionFailed

            is SocketTimeoutException ->
                ZabanFlyAiError.ConnectionFailed

            else ->
                ZabanFlyAiError.ConnectionFailed
        }
    }

    /**
     * Mirrors the request body for logging, but replaces the history with its size and the image
     * with a flag and its length.
     */
    private fun buildSafeRequestLog(
        request: ZabanFlyAiRequest,
        operationKey: String
    ): String {

        val root = JSONObject()

        root.put("content", request.prompt)
        root.put("session_id", request.sessionId)
        root.put("model", request.model)
        root.put("animal_name", request.animalName.trim())
        root.put("history_size", request.history.size)
        root.put("has_image", !request.imageBase64.isNullOrBlank())
        root.put("operation_key", operationKey)

        if (!request.imageBase64.isNullOrBlank()) {
            root.put("image_base64_length", request.imageBase64.length)
        }

        return root.toString()
    }
    /**
     * Length bounds are inclusive: 8 and 191 characters pass.
     */
    fun isValidDeviceIdFormat(value: String): Boolean =
        value.length in 8..191 &&
                deviceIdPattern.matches(value)

    /**
     * No trimming is done, so a token with surrounding whitespace fails.
     */
    fun isValidDeviceTokenFormat(value: String): Boolean =
        deviceTokenPattern.matches(value)

    /**
     * Accepts 8 to 128 characters from the same set as device ids.
     */
    fun isValidOperationKeyFormat(value: String): Boolean =
        value.length in 8..128 &&
                operationKeyPattern.matches(value)
}
