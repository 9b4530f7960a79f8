/*
 * Keeps one conversation's session ID and message history, and turns each prompt into a stream of
 * UI states. sendMessage takes a copy of the history, appends the prompt, then collects the
 * client's stream states. It decrypts and accumulates chunks and maps each state to a UI state. On
 * success it stores the assistant reply, and on error it drops the prompt again. resetSession and
 * restoreSession replace the shared ID and history between sends. toErrorMessage turns each error
 * into user-facing text.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import android.content.Context
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.chat.CryptoUtils
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class ZabanFlyChatSession(
    private val client: ZabanFlyAiClient = ZabanFlyAiClient(),
    private val model: String = "gpt5"
) {
    /**
     * Sent with every request, and replaced only by resetSession or restoreSession.
     */
    private var sessionId: String = generateSessionId()
    /**
     * Changed by sendMessage while its flow is collected, so several sends collected at the same
     * time would interleave their entries here.
     */
    private val messages = mutableListOf<ZabanFlyChatMessage>()

    /**
     * The client's wallet snapshot flow.
     */
    val state: StateFlow<ZabanFlyWalletSnapshot?> = client.walletStateFlow

    private fun generateSessionId(): String {
        // Produces "zaban_fly_" followed by a random 36-character UUID string.
        return "zaban_fly_${UUID.randomUUID()}"
    }

    fun resetSession() {
        sessionId = generateSessionId()
        messages.clear()
    }

    /**
     * Removes the last entry only if it is a USER message with exactly this text, so an entry
     * appended after the prompt leaves history unchanged.
     */
    private fun removeTrailingUserPrompt(prompt: String) {
        val last = messages.lastOrNull()
        if (last?.role == ZabanFlyRole.USER && last.content == prompt) {
            messages.removeAt(messages.lastIndex)
        }
    }

    /**
     * Restore a previous conversation's messages and session ID.
     */
    fun restoreSession(sessionId: String, messages: List<ZabanFlyChatMessage>) {
        this.sessionId = sessionId
        this.messages.clear()
        // The given entries are copied into the internal list, so later changes to the caller's
        // list are not seen here.
        this.messages.addAll(messages)
    }

    fun sendMessage(
        prompt: String,
        imageBase64: String?,
        animalName: String?,
        deviceId: String,
        deviceToken: String,
        operationKey: String
    ): Flow<ZabanFlyUiState> = flow {
        // A blank prompt such as "   " emits only an error, leaving history and the client
        // untouched.
        if (prompt.isBlank()) {
            emit(
                ZabanFlyUiState.Error(
                    ZabanFlyAiError.EmptyPrompt
                )
            )
            return@flow
        }

        emit(ZabanFlyUiState.Loading)

        // The copy is taken before the prompt is appended, so the history in the request excludes
        // the prompt it carries separately.
        val historySnapshot = messages.toList()

        val request = ZabanFlyAiRequest(
            prompt = prompt,
            sessionId = sessionId,
            model = model,
            history = historySnapshot,
            imageBase64 = imageBase64,
            animalName = animalName?.trim() ?: "",
        )

        // add the user prompt to the history immediately
        messages.add(
            ZabanFlyChatMessage(
                role = ZabanFlyRole.USER,
                content = prompt
            )
        )

        // Every Streaming state carries the whole text so far, not just the newest chunk.
        val responseBuilder = StringBuilder()
        // Stays false until FirstChunk arrives. After that, every update is flagged
        // isFirstChunkReceived.
        var firstChunk = false
        // Lets a Done that follows an Error skip storing a partial reply.
        var hadError = false

        client.stream(
            request,
            deviceId,
            deviceToken,
            operationKey
        ).collect { state ->
            when (state) {

                is ZabanFlyStreamState.Loading -> {
                    emit(ZabanFlyUiState.Loading)
                }

                is ZabanFlyStreamState.FirstChunk -> {
                    firstChunk = true
                    // The answer here may be empty, because chunks can still be missing when
                    // FirstChunk arrives.
                    emit(
                        ZabanFlyUiState.Streaming(
                            answer = responseBuilder.toString(),
                            isFirstChunkReceived = true
                        )
                    )
                }

                is ZabanFlyStreamState.Chunk -> {
                    val raw = state.text

                    // If decrypt returns null or throws, the chunk is appended unchanged.
                    val decrypted = try {
                        CryptoUtils.decrypt(raw) ?: raw
                    } catch (_: Exception) {
                        raw
                    }

                    responseBuilder.append(decrypted)

                    emit(
                        ZabanFlyUiState.Streaming(
                            answer = responseBuilder.toString(),
                            isFirstChunkReceived = firstChunk
                        )
                    )
                }

                is ZabanFlyStreamState.Error -> {
                    hadError = true
                    // Keeps the failed prompt out of the history sent with the next request.
                    removeTrailingUserPrompt(prompt)

                    emit(
                        ZabanFlyUiState.Error(
                            error = state.error
                        )
                    )
                }

                is ZabanFlyStreamState.Done -> {
                    val fullText = responseBuilder.toString()
                    // A reply of only whitespace is not stored, yet Done still emits it.
                    if (!hadError && fullText.isNotBlank()) {
                        messages.add(
                            ZabanFlyChatMessage(
                                role = ZabanFlyRole.ASSISTANT,
                                content = fullText
                            )
                        )
                    }

                    emit(
                        ZabanFlyUiState.Done(fullText)
                    )
                }
            }
        }
    }
}

/**
 * Formats an HttpError's code into its string, returns a server message as given, and uses the
 * generic text only when an Unknown message is null.
 */
fun ZabanFlyAiError.toErrorMessage(context: Context): String {
    return when (this) {
        ZabanFlyAiError.EmptyPrompt ->
            context.getString(R.string.error_empty_prompt)

        ZabanFlyAiError.ConnectionFailed ->
            context.getString(R.string.error_connection_failed)

        ZabanFlyAiError.EmptyResponse ->
            context.getString(R.string.error_empty_response)

        ZabanFlyAiError.StreamReadFailed ->
            context.getString(R.string.error_stream_read_failed)

        ZabanFlyAiError.UnknownServerError ->
            context.getString(R.string.error_unknown_server)

        is ZabanFlyAiError.HttpError ->
            context.getString(R.string.error_http_code, this.code)

        is ZabanFlyAiError.ServerMessage ->
            this.message

        is ZabanFlyAiError.Unknown ->
            this.message ?: context.getString(R.string.error_unknown)
    }
}
