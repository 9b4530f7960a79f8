/*
 * Keeps the state of an incremental sync in private SharedPreferences: a two-part cursor
 * (updatedAt, id) with an initialized flag, the highest id seen, and a set of ids recorded as
 * deleted. The init methods write only on their first call, while saveCursor overwrites and
 * updateHighestSeenId only raises the value. Every write goes through commitEditor, which commits
 * synchronously and throws IOException on failure, so callers learn when state was not saved.
 * Deleted ids are stored as decimal strings and parsed back on each read.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.content.Context
import android.content.SharedPreferences

import java.io.IOException

class ExploreImageSyncStore(context: Context) {
    /**
     * The application context is used so that holding this store does not keep a shorter-lived
     * context alive.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("explore_image_delta_v2", Context.MODE_PRIVATE)

    fun isCursorInitialized(): Boolean = prefs.getBoolean(KEY_CURSOR_INITIALIZED, false)

    /**
     * Keys that were never written read as 0, so the cursor is (0, 0) before any init or save.
     */
    fun getCursor(): ExploreDeltaCursor {
        return ExploreDeltaCursor(
            updatedAt = prefs.getLong(KEY_UPDATED_AT, 0L),
            id = prefs.getLong(KEY_ID, 0L),
        )
    }

    fun getHighestSeenId(): Long = prefs.getLong(KEY_HIGHEST_SEEN_ID, 0L)

    /**
     * The first call wins, because once the key exists later calls return without writing;
     * negative input is stored as 0, so -5 becomes 0.
     */
    fun initHighestSeenId(highestSeenId: Long) {
        if (prefs.contains(KEY_HIGHEST_SEEN_ID)) return
        prefs.edit()
            .putLong(KEY_HIGHEST_SEEN_ID, highestSeenId.coerceAtLeast(0L))
            .commitEditor()
    }

    /**
     * The stored value only moves upward: with 40 stored, 35 or 40 is ignored and 41 is written.
     * An unset value reads as 0, so a maxId of 0 or less never writes.
     */
    fun updateHighestSeenId(maxId: Long) {
        if (maxId <= getHighestSeenId()) return
        prefs.edit()
            .putLong(KEY_HIGHEST_SEEN_ID, maxId)
            .commitEditor()
    }

    /**
     * A null cursor stores (0, 0) and still sets the flag, so every later initCursor call does
     * nothing and only saveCursor can change the cursor.
     */
    fun initCursor(cursor: ExploreDeltaCursor?) {
        if (isCursorInitialized()) return
        val resolved = cursor ?: ExploreDeltaCursor(updatedAt = 0L, id = 0L)
        prefs.edit()
            .putBoolean(KEY_CURSOR_INITIALIZED, true)
            .putLong(KEY_UPDATED_AT, resolved.updatedAt)
            .putLong(KEY_ID, resolved.id)
            .commitEditor()
    }

    /**
     * Unlike initCursor, this writes unconditionally, and it rejects a zero or negative part with
     * IllegalArgumentException before anything is stored.
     */
    fun saveCursor(cursor: ExploreDeltaCursor) {
        require(cursor.updatedAt > 0L)
        require(cursor.id > 0L)
        prefs.edit()
            .putBoolean(KEY_CURSOR_INITIALIZED, true)
            .putLong(KEY_UPDATED_AT, cursor.updatedAt)
            .putLong(KEY_ID, cursor.id)
            .commitEditor()
    }

    fun getDeletedIds(): Set<Long> {
        val raw = prefs.getStringSet(KEY_DELETED_CACHED_IDS, emptySet()) ?: emptySet()
        // Entries that toLongOrNull cannot parse are dropped without error.
        return raw.mapNotNull { it.toLongOrNull() }.toSet()
    }

    fun addDeletedIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        // Duplicates collapse because both sides are sets; empty input returns before any write.
        val merged = getDeletedIds().toMutableSet().apply { addAll(ids) }
        prefs.edit()
            .putStringSet(KEY_DELETED_CACHED_IDS, merged.map { it.toString() }.toSet())
            .commitEditor()
    }

    fun removeDeletedIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        val remained = getDeletedIds().toMutableSet().apply { removeAll(ids.toSet()) }
        prefs.edit()
            .putStringSet(KEY_DELETED_CACHED_IDS, remained.map { it.toString() }.toSet())
            .commitEditor()
    }

    /**
     * commit() writes synchronously and returns false on failure, and this turns that into an
     * exception for every public writer.
     */
    private fun SharedPreferences.Editor.commitEditor() {
        if (!commit()) throw IOException("Saving image sync state failed")
    }

    companion object {
        private const val KEY_UPDATED_AT = "updated_at"
        private const val KEY_ID = "id"
        private const val KEY_DELETED_CACHED_IDS = "deleted_cached_ids"
        private const val KEY_HIGHEST_SEEN_ID = "highest_seen_id"
        private const val KEY_CURSOR_INITIALIZED = "cursor_initialized"
    }
}
