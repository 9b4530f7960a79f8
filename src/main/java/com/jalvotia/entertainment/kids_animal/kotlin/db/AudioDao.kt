/*
 * Room data-access object for tbl_audio that serves newest-first paged reads and title search, and
 * writes rows in batches. Bulk writes are split into groups of 500, and the two open helpers wrap
 * their batches in one transaction, so a page or delta is applied as a whole.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jalvotia.entertainment.kids_animal.kotlin.explore.AudioModelEntity

@Dao
abstract class AudioDao {
    @Query("SELECT * FROM tbl_audio ORDER BY Id DESC")
    abstract fun pagingAll(): PagingSource<Int, AudioModelEntity>


    /**
     * The query is matched as a substring of title; % or _ in it act as LIKE wildcards.
     */
    @Query("SELECT * FROM tbl_audio WHERE title LIKE '%' || :query || '%' COLLATE NOCASE ORDER BY Id DESC")
    abstract fun searchPaged(query: String): PagingSource<Int, AudioModelEntity>


    // The oldest stored id, null when the table is empty.
    @Query("SELECT MIN(Id) FROM tbl_audio")
    abstract suspend fun getAllIds(): Long?

    @Query("SELECT Id FROM tbl_audio WHERE Id IN (:ids)")
    abstract suspend fun queryExistingIds(ids: List<Long>): List<Long>

    /**
     * REPLACE makes a row whose Id is already stored overwrite the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(items: List<AudioModelEntity>)


    // The newest stored id, null when the table is empty.
    @Query("SELECT MAX(Id) FROM tbl_audio")
    abstract suspend fun deleteAll(): Long?


    @Transaction
    open suspend fun upsertPage(items: List<AudioModelEntity>) {
        // A list of 1,201 items becomes batches of 500, 500 and 201.
        items.chunked(500).forEach { c -> if (c.isNotEmpty()) upsert(c) }
    }


    @Query("DELETE FROM tbl_audio WHERE Id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<Long>)

    @Transaction
    open suspend fun applyDelta(
        deletedIds: List<Long>,
        entries: List<AudioModelEntity>
    ) {
        entries.chunked(500).forEach { c -> if (c.isNotEmpty()) upsert(c) }
        // Deletions run after the upserts, so an id in both lists ends up removed; duplicates are
        // dropped before batching.
        deletedIds.distinct().chunked(500).forEach { ids -> if (ids.isNotEmpty()) deleteByIds(ids) }
    }



    /**
     * Empty input returns at once, so no query is sent with an empty IN list.
     */
    suspend fun findExistingIds(ids: List<Long>): Set<Long> {
        if (ids.isEmpty()) return emptySet()
        val found = LinkedHashSet<Long>()
        ids.distinct().chunked(500).forEach { chunk ->
            found += queryExistingIds(chunk)
        }
        return found
    }

    companion object
}
