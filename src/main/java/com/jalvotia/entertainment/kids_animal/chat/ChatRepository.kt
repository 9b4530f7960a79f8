/*
 * Contract for sending a chat message, observing stored chats per category and saving one entry.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    suspend fun sendMessage(request: ChatBotModel, chatId: String, file: FileData?): NetworkResponse<String>
    fun observeChats(categoryId: String):Flow<*>
    suspend fun saveChat(chat:ChatBotModel)
}
