package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity

@Dao
abstract class ImageDao : BaseDao<ImageModelEntity>() {
    @Query("SELECT * FROM images ORDER BY id DESC")
    abstract fun pagedImages(): PagingSource<Int, ImageModelEntity>

    /**
     * An empty query matches every row with a non-null caption or name, and % or _ in the query
     * act as wildcards.
     */
    @Query("SELECT * FROM images WHERE caption LIKE '%' || :query || '%' OR name LIKE '%' || :query || '%' ORDER BY id DESC")
    abstract fun searchImages(query: String): PagingSource<Int, ImageModelEntity>

    @Query("DELETE FROM images")
    abstract suspend fun deleteAll()

    @Query("SELECT * FROM images")
    abstract suspend fun getAll(): List<ImageModelEntity>

    @Query("SELECT id FROM images WHERE id IN (:ids)")
    abstract suspend fun queryExistingIds(ids: List<String>): List<String>

    @Upsert
    abstract suspend fun upsert(items: List<ImageModelEntity>)

    @Query("DELETE FROM images WHERE id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<String>)

    // Returns only the given IDs that exist in the DB, queried in chunks of 500
    suspend fun findExistingIds(ids: List<String>): Set<String> {
        // Skips issuing a query with an empty IN list.
        if (ids.isEmpty()) return emptySet()
        return ids
            .distinct()
            .chunked(500)
            .flatMapTo(mutableSetOf()) { chunk -> queryExistingIds(chunk) }
    }

    // Upserts changed items and deletes removed IDs in one transaction
    @Transaction
    open suspend fun applyDelta(upserts: List<ImageModelEntity>, deletedIds: List<String>) {
        upserts.chunked(500).forEach { upsert(it) }
        if (deletedIds.isEmpty()) return
        // An ID present in both lists ends up deleted, because deletes run after upserts.
        deletedIds
            .distinct()
            .chunked(500)
            .forEach { deleteByIds(it) }
    }

    open suspend fun upsertServerItems(serverItems: List<ImageModelEntity>) {
        upsertPage(serverItems)
    }

    /**
     * One transaction, so a failing chunk rolls back the earlier chunks.
     */
    @Transaction
    open suspend fun upsertPage(items: List<ImageModelEntity>) {
        items.chunked(500).forEach { upsert(it) }
    }

    companion object
}
