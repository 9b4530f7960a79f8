package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity

@Dao
abstract class ImageStoryDao : BaseDao<ImageModelStoryEntity>() {

    /**
     * Sorting by length first orders numeric strings numerically: "2" before "10".
     */
    @Query("SELECT * FROM tbl_image_story ORDER BY LENGTH(step) ASC, step ASC")
    abstract fun getLiveItems(): LiveData<List<ImageModelStoryEntity>>

    // delete all
    @Query("DELETE FROM tbl_image_story")
    abstract suspend fun deleteAll()

    @Query("DELETE FROM tbl_image_story WHERE id IN (:serverIds)")
    abstract suspend fun deleteByIds(serverIds: List<Long>)

    open suspend fun syncWithServer(serverItems: List<ImageModelStoryEntity>) {

        // An empty server list clears the whole table and returns.
        if (serverItems.isEmpty()) {
            deleteAll()
            return
        }

        // 1️⃣ Delete deleted
        val serverIds = serverItems.map { it.id }
        deleteByIds(serverIds)

        delete(serverItems)

    }

}
