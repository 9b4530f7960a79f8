/*
 * Stores each chat message as a row in ai_messages, keyed by messageId and linked to a parent chat
 * row through chatId. Deleting that chat cascades to its messages, and indexes on chatId and
 * createdAt serve per-chat lookups and time ordering.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for persisted AI chat messages, grouped into chats by [chatId].
 */
@Keep
@Entity(
    tableName = "ai_messages",
    foreignKeys = [ForeignKey(
        entity = AiChatEntity::class,
        parentColumns = ["chatId"],
        childColumns = ["chatId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("chatId"), Index("createdAt")],
)
/**
 * The foreign key means a message can be inserted only after its chatId exists in AiChatEntity's
 * table; the image fields and isError default to null and false.
 */
data class AiMessageEntity(
    @PrimaryKey @ColumnInfo val messageId: String,
    @ColumnInfo val chatId: String,
    @ColumnInfo val role: AiMessageRole,
    @ColumnInfo val content: String,
    @ColumnInfo val createdAt: Long,
    @ColumnInfo val imageBase64: String? = null,
    @ColumnInfo val imagePath: String? = null,
    @ColumnInfo val imageMimeType: String? = null,
    @ColumnInfo val isError: Boolean = false,
)
