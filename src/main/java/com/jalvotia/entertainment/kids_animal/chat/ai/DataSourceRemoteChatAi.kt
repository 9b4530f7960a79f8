/*
 * Passes chat work straight to a ZabanFlyChatSession. It shares the session's state, forwards
 * reset and restore calls, and hands every send argument through unchanged.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Remote data source for AI conversations, backed by a [ZabanFlyChatSession].
 */
class DataSourceRemoteChatAi(
    private val chatSession: ZabanFlyChatSession,
) {
    /**
     * This is the session's own StateFlow, not a copy, and it may hold null.
     */
    val sessionState: StateFlow<ZabanFlyWalletSnapshot?> = chatSession.state

    fun resetSession() {
        chatSession.resetSession()
    }

    fun loadMessages(sessionId: String, messages: List<ZabanFlyChatMessage>) {
        chatSession.restoreSession(sessionId, messages)
    }

    /**
     * Unlike AiRepository.sendMessage, this takes no chat id, image path or MIME type, but it does
     * need an operationKey from the caller.
     */
    fun sendMessage(
        prompt: String,
        imageBase64: String?,
        animalName: String?,
        deviceId: String,
        deviceToken: String,
        operationKey: String,
    ): Flow<ZabanFlyUiState> = chatSession.sendMessage(
        prompt = prompt,
        imageBase64 = imageBase64,
        animalName = animalName,
        deviceId = deviceId,
        deviceToken = deviceToken,
        operationKey = operationKey,
    )
}
