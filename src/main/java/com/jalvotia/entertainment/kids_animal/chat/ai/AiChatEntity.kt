package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for one AI chat; its messages point at [chatId].
 */
@Keep
@Entity(tableName = "ai_chats", indices = [Index("animalId")])
data class AiChatEntity(
    @PrimaryKey @ColumnInfo val chatId: String,
    @ColumnInfo val sessionId: String,
    @ColumnInfo val title: String,
    @ColumnInfo val createdAt: Long,
    @ColumnInfo val updatedAt: Long,
    @ColumnInfo val lastMessage: String? = null,
    @ColumnInfo val hasImage: Boolean = false,
    @ColumnInfo(defaultValue = "") val animalId: String = "",
)
