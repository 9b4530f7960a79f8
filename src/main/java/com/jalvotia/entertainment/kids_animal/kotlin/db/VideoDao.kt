package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jalvotia.entertainment.kids_animal.kotlin.explore.VideoModelEntity

@Dao
abstract class VideoDao {
    @Query("SELECT * FROM tbl_video ORDER BY Id DESC")
    abstract fun pagingSource(): PagingSource<Int, VideoModelEntity>

    /**
     * The query is matched as a substring of title; % or _ in it act as LIKE wildcards.
     */
    @Query("SELECT * FROM tbl_video WHERE title LIKE '%' || :query || '%' COLLATE NOCASE ORDER BY Id DESC")
    abstract fun searchPagingSource(query: String): PagingSource<Int, VideoModelEntity>

    @Query("SELECT Id FROM tbl_video WHERE Id IN (:ids)")
    abstract suspend fun findExistingIdsChunk(ids: List<Long>): List<Long>

    // The oldest stored id, null when the table is empty.
    @Query("SELECT MIN(Id) FROM tbl_video")
    abstract suspend fun getOldestId(): Long?

    // The newest stored id, null when the table is empty.
    @Query("SELECT MAX(Id) FROM tbl_video")
    abstract suspend fun getNewestId(): Long?

    companion object {
        // Maximum number of rows or ids handed to a single statement.
        private const val SQLITE_BIND_LIMIT_CHUNK = 500
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(items: List<VideoModelEntity>)

    /**
     * Upserts [upserts] and then deletes [deletedIds], both in chunks, in one transaction.
     */
    @Transaction
    open suspend fun applyChanges(upserts: List<VideoModelEntity>, deletedIds: List<Long>) {
        upserts.chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) upsert(chunk)
        }
        // Deletes run after all upserts, so an id present in both lists ends up removed.
        deletedIds.toList().chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) deleteByIds(chunk)
        }
    }

    @Query("DELETE FROM tbl_video WHERE Id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<Long>)

    /**
     * The whole page commits or rolls back together; 1200 items run as chunks of 500, 500 and 200.
     */
    @Transaction
    open suspend fun upsertVideos(items: List<VideoModelEntity>) {
        items.chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) upsert(chunk)
        }
    }

    suspend fun findExistingIds(ids: List<Long>): Set<Long> {
        // An empty list returns without querying.
        if (ids.isEmpty()) return emptySet()
        // Drops ids repeated across chunks.
        val existing = LinkedHashSet<Long>()
        ids.toList().chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            existing.addAll(findExistingIdsChunk(chunk))
        }
        return existing
    }
}
