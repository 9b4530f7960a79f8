package com.jalvotia.entertainment.kids_animal.chat.ai

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// ─── Repository ──────────────────────────────────────────────────────────────

/**
 * Repository layer for AI chat: chats, messages and sending.
 */
interface AiRepository {

    // ── Chat CRUD ───────────────────────────────────────────────────────────

    /** Create a new chat with the given [title]. */
    suspend fun createChatWithTitle(title: String): AiChatModel

    /** Create a new chat attached to the given animal. */
    suspend fun createAnimalChat(animalId: String, title: String?): AiChatModel

    /** Create a new chat without a title. */
    suspend fun createChat(): AiChatModel

    /** Observe all chats. */
    fun observeChats(): Flow<List<AiChatModel>>

    /** Observe messages for a given [chatId]. */
    fun observeMessages(chatId: String): Flow<List<AiMessageModel>>

    // ── Messaging ───────────────────────────────────────────────────────────

    /**
     * Send a message in the given chat.
     *
     * Returns a [Flow] emitting successive [ZabanFlyUiState] values.
     */
    fun sendMessage(
        chatId: String,
        message: String,
        imageBase64: String? = null,
        imagePath: String? = null,
        imageMimeType: String? = null,
        animalName: String?,
        deviceId: String,
        deviceToken: String,
    ): Flow<ZabanFlyUiState>

    // ── Cleanup & Fetch ──────────────────────────────────────────────────────

    /** Delete all chat and message data. */
    suspend fun clearAllChats()

    /** Delete a single chat and its messages. */
    suspend fun deleteChat(chatId: String)

    /** Delete all chats for a specific animal. */
    suspend fun deleteAnimalChats(animalId: String)

    /** The chat with this id, or null. */
    suspend fun getChat(chatId: String): AiChatModel?

    /** The animal's latest chat, or null. */
    suspend fun getAnimalChat(animalId: String): AiChatModel?

    /** Fetch the chat list, newest first. */
    suspend fun fetchChats(): List<AiChatModel>

    /** Fetch chats for a specific animal. */
    suspend fun fetchChatsForAnimal(animalId: String): List<AiChatModel>

    /** Fetch messages for a specific chat. */
    suspend fun fetchMessages(chatId: String)

    /** True while chats are being loaded. */
    fun getLoadingState(): StateFlow<Boolean>

}
