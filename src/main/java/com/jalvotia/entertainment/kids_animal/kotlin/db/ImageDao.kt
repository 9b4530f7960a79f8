package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity

@Dao
abstract class ImageDao {
    @Query("SELECT * FROM tbl_image ORDER BY Id DESC")
    abstract fun pagedImages(): PagingSource<Int, ImageModelEntity>

    /**
     * An empty query matches every row, and % or _ in the query act as wildcards.
     */
    @Query("SELECT * FROM tbl_image WHERE title LIKE '%' || :query || '%' COLLATE NOCASE ORDER BY Id DESC")
    abstract fun searchImages(query: String): PagingSource<Int, ImageModelEntity>

    // The newest stored id, null when the table is empty.
    @Query("SELECT MAX(Id) FROM tbl_image")
    abstract suspend fun deleteAll(): Long?

    // The oldest stored id, null when the table is empty.
    @Query("SELECT MIN(Id) FROM tbl_image")
    abstract suspend fun getAll(): Long?

    @Query("SELECT Id FROM tbl_image WHERE Id IN (:ids)")
    abstract suspend fun queryExistingIds(ids: List<Long>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(items: List<ImageModelEntity>)

    @Query("DELETE FROM tbl_image WHERE Id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<Long>)

    // Returns only the given IDs that exist in the DB, queried in chunks of 500
    suspend fun findExistingIds(ids: List<Long>): Set<Long> {
        // Skips issuing a query with an empty IN list.
        if (ids.isEmpty()) return emptySet()
        return ids
            .distinct()
            .chunked(500)
            .flatMapTo(mutableSetOf()) { chunk -> queryExistingIds(chunk) }
    }

    // Upserts changed items and deletes removed IDs in one transaction
    @Transaction
    open suspend fun applyChanges(upserts: List<ImageModelEntity>, deletedIds: List<Long>) {
        upserts.chunked(500).forEach { upsert(it) }
        if (deletedIds.isEmpty()) return
        // An ID present in both lists ends up deleted, because deletes run after upserts.
        deletedIds
            .distinct()
            .chunked(500)
            .forEach { deleteByIds(it) }
    }

    open suspend fun syncWithServer(serverItems: List<ImageModelEntity>) {
        upsertPages(serverItems)
    }

    /**
     * One transaction, so a failing chunk rolls back the earlier chunks.
     */
    @Transaction
    open suspend fun upsertPages(items: List<ImageModelEntity>) {
        items.chunked(500).forEach { upsert(it) }
    }

    companion object
}
