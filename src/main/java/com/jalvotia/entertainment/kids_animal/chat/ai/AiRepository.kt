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
    suspend fun createChatWithTitle(title: String): Result<AiChatEntity>

    /** Create a new chat attached to the given animal. */
    suspend fun createAnimalChat(animalId: String, title: String?): Result<AiChatEntity>

    /** Create a new chat without a title. */
    suspend fun createChat(): Result<AiChatEntity>

    /** Observe all chats. */
    fun observeChats(): Flow<List<AiChatEntity>>

    /** Observe messages for a given [chatId]. */
    fun observeMessages(chatId: String): Flow<List<AiMessageEntity>>

    // ── Messaging ───────────────────────────────────────────────────────────

    /**
     * Send a message in the given chat.
     *
     * Returns a [Flow] emitting successive [MessageStreamState] values.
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
    ): Flow<MessageStreamState>

    // ── Cleanup & Fetch ──────────────────────────────────────────────────────

    /** Delete all chat and message data. */
    suspend fun clearAllChats()

    /** Delete a single chat and its messages. */
    suspend fun deleteChat(chatId: String): Flow<Boolean>

    /** Delete all chats for a specific animal. */
    suspend fun deleteAnimalChats(animalId: String)

    /** Delete all messages for a given chat. */
    suspend fun deleteChatMessages(chatId: String)

    /** Fetch the chat list. */
    suspend fun fetchChats()

    /** Fetch chats for a specific animal. */
    suspend fun fetchChatsForAnimal(animalId: String)

    /** Fetch messages for a specific chat. */
    suspend fun fetchMessages(chatId: String)

    /** True while chats are being loaded. */
    fun getLoadingState(): StateFlow<Boolean>

}
