/*
 * Wraps the DAO for chat history: reads convert rows with toModel, and both writes send toEntity
 * output to upsert.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataSourceChatLocal(private val chatBotGptDao: ChatBotGptDao) {

    suspend fun getAllHistories() = chatBotGptDao.fetchWithRole().map { it.toModel() }

    /**
     * The Flow map converts each emitted list, and the inner list map converts each row in it.
     */
    fun getListChatLiveData(): Flow<List<ChatBotModel>> =
        chatBotGptDao.observeAll().map { list -> list.map { it.toModel() } }

    suspend fun insertChat(dataChat: ChatBotModel) {
        chatBotGptDao.upsert(dataChat.toEntity())
    }

    suspend fun updateChat(dataChat: ChatBotModel) {
        chatBotGptDao.upsert(dataChat.toEntity())
    }
}
