/*
 * Declares Room queries on the ai_image_history table, keyed by operationId. The list queries
 * return the newest rows first. observeAll gives a LiveData that Room re-runs whenever the table
 * changes, so writes made by the other methods reach observers on their own.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.db.BaseDao

@Dao
abstract class AiImageHistoryDao : BaseDao<AiImageHistoryEntity>() {

    /**
     * Newest first.
     */
    @Query("SELECT * FROM ai_image_history ORDER BY createdAt DESC")
    abstract fun observeAll(): LiveData<List<AiImageHistoryEntity>>

    /**
     * One-shot snapshot in the same newest-first order, for callers outside a LiveData observer.
     */
    @Query("SELECT * FROM ai_image_history ORDER BY createdAt DESC")
    abstract suspend fun getAll(): List<AiImageHistoryEntity>

    /**
     * Changes nothing when no row has that operationId.
     */
    @Query("UPDATE ai_image_history SET localImagePath = :localPath, mimeType = :mimeType WHERE operationId = :operationId")
    abstract suspend fun updateLocalPath(operationId: Long, localPath: String, mimeType: String)

    /**
     * Returns null when no row has that operationId.
     */
    @Query("SELECT * FROM ai_image_history WHERE operationId = :operationId LIMIT 1")
    abstract suspend fun findByOperationId(operationId: Long): AiImageHistoryEntity?

    @Query("DELETE FROM ai_image_history WHERE operationId = :operationId")
    abstract suspend fun deleteByOperationId(operationId: Long)

    /**
     * Removes every row; observeAll then emits an empty list.
     */
    @Query("DELETE FROM ai_image_history")
    abstract suspend fun deleteAll()
}
