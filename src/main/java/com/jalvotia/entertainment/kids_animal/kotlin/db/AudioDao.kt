package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class AudioDao {
    @Query("SELECT * FROM cat_audio ORDER BY title COLLATE NOCASE")
    abstract fun pagingAll(): PagingSource<Int, AudioEntity>


    /**
     * The query is matched as a LIKE pattern exactly as passed, so callers must add their own %
     * wildcards.
     */
    @Query("SELECT * FROM cat_audio " +
            "WHERE title LIKE :query COLLATE NOCASE OR description LIKE :query COLLATE NOCASE " +
            "ORDER BY title COLLATE NOCASE")
    abstract fun searchPaged(query: String): PagingSource<Int, AudioEntity>


    @Query("SELECT cat_id FROM cat_audio")
    abstract suspend fun getAllIds(): List<String>

    @Query("SELECT cat_id FROM cat_audio WHERE cat_id IN (:ids)")
    abstract suspend fun queryExistingIds(ids: List<String>): List<String>

    /**
     * REPLACE overwrites any existing row with a conflicting key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(items: List<AudioEntity>)


    @Query("DELETE FROM cat_audio")
    abstract suspend fun deleteAll()


    @Transaction
    open suspend fun upsertPage(items: List<AudioEntity>) {
        items.chunked(500).forEach { c -> if (c.isNotEmpty()) upsert(c) }
    }


    @Query("DELETE FROM cat_audio WHERE cat_id IN (:ids)")
    abstract suspend fun deleteByIds(ids: List<String>)

    /**
     * Applied as one transaction. Deletes run after upserts, so an id in both lists ends up
     * removed.
     */
    @Transaction
    open suspend fun applyDelta(
        upserts: List<AudioEntity>,
        deletedIds: List<String>
    ) {
        upserts.chunked(500).forEach { c -> if (c.isNotEmpty()) upsert(c) }
        deletedIds.distinct().chunked(500).forEach { ids -> if (ids.isNotEmpty()) deleteByIds(ids) }
    }



    suspend fun findExistingIds(ids: List<String>): Set<String> {
        if (ids.isEmpty()) return emptySet()
        val found = LinkedHashSet<String>()
        // Batches of 500 keep each IN list under SQLite's bound-parameter limit. Distinct avoids
        // querying one id twice.
        ids.distinct().chunked(500).forEach { chunk ->
            found += queryExistingIds(chunk)
        }
        return found
    }

    companion object
}
