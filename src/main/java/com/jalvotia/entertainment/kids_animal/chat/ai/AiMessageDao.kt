/*
 * Declares the ai_messages queries on top of BaseDao: a live read and a one-shot read of one
 * chat's messages, oldest first, plus an edit of one message's text and error flag.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.room.Dao
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.db.BaseDao
import kotlinx.coroutines.flow.Flow

@SuppressWarnings("unused", "RedundantSuppression", "FunctionName")
@Dao
abstract class AiMessageDao : BaseDao<AiMessageEntity>() {
    @Query(
        """
        SELECT * FROM ai_messages
        WHERE chatId = :chatId
        ORDER BY createdAt ASC
        """
    )
    abstract fun observeMessagesByChatId(chatId: String): Flow<List<AiMessageEntity>>

    @Query(
        """
        SELECT * FROM ai_messages
        WHERE chatId = :chatId
        ORDER BY createdAt ASC
        """
    )
    abstract suspend fun getMessagesByChatId(chatId: String): List<AiMessageEntity>

    @Query(
        """
        UPDATE ai_messages
        SET 
            content = :content,
            isError = :isError
        WHERE messageId = :messageId
        """
    )
    /**
     * Returns the number of rows changed, which is 0 when no message has that id.
     */
    abstract suspend fun updateMessage(messageId: String, content: String, isError: Boolean) : Int
}
