/*
 * Keeps tbl_image_story matching a server list of stories and exposes the rows as LiveData;
 * syncWithServer removes rows the server lacks, then writes the server's rows.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity

@Dao
abstract class ImageStoryDao {

    @Query("SELECT * FROM tbl_image_story")
    abstract fun getLiveItems(): LiveData<List<ImageModelStoryEntity>?>

    // delete all
    @Query("DELETE FROM tbl_image_story")
    abstract suspend fun deleteAll()

    // Removes the stories the server no longer has.
    @Query("DELETE FROM tbl_image_story WHERE Id NOT IN (:serverIds)")
    abstract suspend fun deleteByIds(serverIds: List<Long>)

    // Writes the server's stories, replacing rows with the same Id.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun delete(obj: List<ImageModelStoryEntity>)

    open suspend fun syncWithServer(serverItems: List<ImageModelStoryEntity>) {

        // An empty server list clears the table outright.
        if (serverItems.isEmpty()) {
            deleteAll()
            return
        }

        // 1️⃣ Delete deleted
        val serverIds = serverItems.map { it.id }
        deleteByIds(serverIds)

        // E.g. local 1, 2, 3 and server 2, 3, 4: row 1 is deleted, 2 and 3 are replaced and 4 is
        // added.
        delete(serverItems)

    }

}
