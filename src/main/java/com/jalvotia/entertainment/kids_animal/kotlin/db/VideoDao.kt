package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class VideoDao {
    @Query("SELECT * FROM videos ORDER BY publishedAt DESC")
    abstract fun pagingSource(): PagingSource<Int, VideoEntity>

    /**
     * The query is bound unchanged, so callers supply their own wildcards, e.g. "%cat%"; without
     * them LIKE matches whole values only.
     */
    @Query("SELECT * FROM videos WHERE tags LIKE :query OR categoryId LIKE :query ORDER BY publishedAt DESC")
    abstract fun searchPagingSource(query: String): PagingSource<Int, VideoEntity>

    @Query("SELECT id FROM videos WHERE id IN (:ids)")
    abstract suspend fun findExistingIdsChunk(ids: List<String>): List<String>

    companion object {
        // Maximum number of rows or ids handed to a single statement.
        private const val SQLITE_BIND_LIMIT_CHUNK = 500
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(items: List<VideoEntity>)

    @Query("DELETE FROM videos")
    abstract suspend fun deleteAllPages()

    /**
     * Upserts [upserts] and then deletes [deletedIds], both in chunks.
     */
    open suspend fun applyDelta(upserts: List<VideoEntity>, deletedIds: List<String>) {
        upserts.chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) upsert(chunk)
        }
        // Deletes run after all upserts, so an id present in both lists ends up removed.
        deletedIds.toList().chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) deleteByIds(chunk)
        }
    }

    @Query("DELETE FROM videos WHERE id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<String>)

    @Query("DELETE FROM videos")
    abstract suspend fun deleteAll()

    /**
     * The whole page commits or rolls back together; 1200 items run as chunks of 500, 500 and 200.
     */
    @Transaction
    open suspend fun upsertPage(items: List<VideoEntity>) {
        items.chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            if (chunk.isNotEmpty()) upsert(chunk)
        }
    }

    suspend fun findExistingIds(ids: List<String>): Set<String> {
        // An empty list returns without querying.
        if (ids.isEmpty()) return emptySet()
        // Drops ids repeated across chunks.
        val existing = LinkedHashSet<String>()
        ids.toList().chunked(SQLITE_BIND_LIMIT_CHUNK).forEach { chunk ->
            existing.addAll(findExistingIdsChunk(chunk))
        }
        return existing
    }
}
