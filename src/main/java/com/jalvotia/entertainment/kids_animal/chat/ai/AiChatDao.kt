/*
 * Room access to the ai_chats table, holding AI chats per animal. Every list query sorts by
 * updatedAt descending, so the newest chat comes first. observeChats returns a Flow that Room
 * emits again whenever the table changes. The two update queries rewrite the preview fields of one
 * row by chatId, which keeps that ordering current.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.room.Dao
import androidx.room.Query

import com.jalvotia.entertainment.kids_animal.kotlin.db.BaseDao

import kotlinx.coroutines.flow.Flow

@Dao
abstract class AiChatDao : BaseDao<AiChatEntity>() {

    @Query("SELECT * FROM ai_chats ORDER BY updatedAt DESC")
    abstract suspend fun getAllChats(): List<AiChatEntity>

    @Query("SELECT * FROM ai_chats WHERE animalId = :animalId ORDER BY updatedAt DESC")
    abstract suspend fun getChatsByAnimal(animalId: String): List<AiChatEntity>

    /**
     * LIMIT 1 with a nullable return gives null when no chat has this id.
     */
    @Query("SELECT * FROM ai_chats WHERE chatId = :chatId LIMIT 1")
    abstract suspend fun getChatById(chatId: String): AiChatEntity?

    @Query("DELETE FROM ai_chats WHERE chatId = :chatId")
    abstract suspend fun deleteChat(chatId: String)

    /**
     * Removes every chat row, regardless of animal.
     */
    @Query("DELETE FROM ai_chats")
    abstract suspend fun deleteAllChats()

    @Query("DELETE FROM ai_chats WHERE animalId = :animalId")
    abstract suspend fun deleteChatsByAnimal(animalId: String)

    /**
     * Same ordering as getChatsByAnimal cut to one row; null if the animal has no chats.
     */
    @Query("SELECT * FROM ai_chats WHERE animalId = :animalId ORDER BY updatedAt DESC LIMIT 1")
    abstract suspend fun getLatestChatForAnimal(animalId: String): AiChatEntity?

    @Query("SELECT * FROM ai_chats ORDER BY updatedAt DESC")
    abstract fun observeChats(): Flow<List<AiChatEntity>>

    // Update title, timestamp and last message preview of a chat
    @Query("UPDATE ai_chats SET title = :title, updatedAt = :updatedAt, lastMessage = :lastMessage, hasImage = :hasImage WHERE chatId = :chatId")
    abstract suspend fun updateChatSummary(chatId: String, title: String, updatedAt: Long, lastMessage: String?, hasImage: Boolean)

    // Update last message preview and timestamp
    @Query("UPDATE ai_chats SET updatedAt = :updatedAt, lastMessage = :lastMessage, hasImage = :hasImage WHERE chatId = :chatId")
    abstract suspend fun updateChatLastMessage(chatId: String, updatedAt: Long, lastMessage: String?, hasImage: Boolean)
}
