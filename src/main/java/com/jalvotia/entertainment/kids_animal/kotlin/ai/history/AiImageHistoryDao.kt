package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.db.BaseDao

@Dao
abstract class AiImageHistoryDao : BaseDao<AiImageHistoryEntity>() {

    /**
     * Newest first. The rowid tiebreak puts the later-inserted row first when timestamps are
     * equal, so the order stays stable.
     */
    @Query("SELECT * FROM ai_image_history ORDER BY created_at DESC, rowid DESC")
    abstract fun observeAll(): LiveData<List<AiImageHistoryEntity>>

    @Query("SELECT * FROM ai_image_history ORDER BY created_at DESC, rowid DESC")
    abstract suspend fun getAll(): List<AiImageHistoryEntity>

    /**
     * Returns the number of rows updated, which is 0 when no row has that operationId.
     */
    @Query("UPDATE ai_image_history SET local_image_path = :localPath, local_image_mime_type = :mimeType WHERE operation_id = :operationId")
    abstract suspend fun updateLocalImage(operationId: Long, localPath: String, mimeType: String): Int

    @Query("SELECT * FROM ai_image_history WHERE operation_id = :operationId")
    abstract suspend fun getByOperationId(operationId: Long): AiImageHistoryEntity?

    @Query("DELETE FROM ai_image_history WHERE operation_id = :operationId")
    abstract suspend fun deleteByOperationId(operationId: Long): Int

    /**
     * Deletes every row but does not touch any image files.
     */
    @Query("DELETE FROM ai_image_history")
    abstract suspend fun clear()
}
