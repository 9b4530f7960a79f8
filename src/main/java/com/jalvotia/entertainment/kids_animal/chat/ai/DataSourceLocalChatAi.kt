/*
 * Wraps two DAOs so callers work with models rather than database entities: reads and flows
 * convert rows with toChatModel or toMessageModel, and writes convert models with toChatEntity or
 * toMessageEntity before upserting. Chats and messages live in separate DAOs, linked only by
 * chatId.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataSourceLocalChatAi(
    private val chatDao: AiChatDao,
    private val messageDao: AiMessageDao
) {
    fun observeChats(): Flow<List<AiChatModel>> {
        // The outer map runs on each emission of the DAO flow and the inner map converts every
        // entity in that list, so each emitted change yields a newly converted list.
        return chatDao.observeChats().map { chats ->
            chats.map { it.toChatModel() }
        }
    }

    fun observeMessages(chatId: String): Flow<List<com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel>> {
        return messageDao.observeMessagesByChatId(chatId).map { messages ->
            messages.map { it.toMessageModel() }
        }
    }

    suspend fun getChatById(chatId: String): AiChatModel? {
        return chatDao.getChatById(chatId)?.toChatModel()
    }

    suspend fun getChats(animalId: String): List<AiChatModel> {
        return chatDao.getChatsByAnimal(animalId).map { it.toChatModel() }
    }

    suspend fun getChats(): List<AiChatModel> {
        return chatDao.getAllChats().map { it.toChatModel() }
    }

    suspend fun getLatestChat(): AiChatModel? {
        // Returns the first chat from getAllChats, so this is the latest chat only if that query
        // orders newest first. An empty table gives null.
        return getChats().firstOrNull()
    }

    suspend fun getLatestChat(animalId: String): AiChatModel? {
        return chatDao.getLatestChatForAnimal(animalId)?.toChatModel()
    }

    suspend fun getMessages(chatId: String): List<com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel> {
        return messageDao.getMessagesByChatId(chatId).map { it.toMessageModel() }
    }

    suspend fun insertChat(chat: AiChatModel): AiChatModel {
        // Upsert either inserts a new chat or overwrites one with the same key. The model passed
        // in is returned as is, not read back from the database.
        chatDao.upsert(chat.toChatEntity())
        return chat
    }

    suspend fun deleteChat(chatId: String) {
        chatDao.deleteChat(chatId)
    }

    suspend fun deleteChatsByAnimalId(animalId: String) {
        chatDao.deleteChatsByAnimal(animalId)
    }

    suspend fun clearChats() {
        chatDao.deleteAllChats()
    }

    suspend fun updateChatTitleAndPreview(
        chatId: String,
        title: String,
        updatedAt: Long,
        lastMessage: String,
        hasImage: Boolean
    ) {
        chatDao.updateChatSummary(chatId, title, updatedAt, lastMessage, hasImage)
    }

    /**
     * Unlike updateChatTitleAndPreview, this leaves the title unchanged and updates only the time,
     * preview text and image flag.
     */
    suspend fun updateChatPreview(chatId: String, updatedAt: Long, lastMessage: String, hasImage: Boolean) {
        chatDao.updateChatLastMessage(chatId, updatedAt, lastMessage, hasImage)
    }

    suspend fun updateMessage(messageId: String, content: String, isError: Boolean) {
        messageDao.updateMessage(messageId, content, isError)
    }

    suspend fun insertMessage(message: com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel): com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel {
        messageDao.upsert(message.toMessageEntity())
        return message
    }
}
