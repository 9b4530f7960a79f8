/*
 * Keeps one namespace's media sync state in a private SharedPreferences file: a delta cursor with
 * an initialized flag, a set of deleted ids stored as strings, and the highest id seen. Every
 * write goes through commitEditor, which commits synchronously and throws IOException when the
 * commit fails. initializeCursor and seedHighestSeenId write only the first time; after that,
 * saveCursor and updateHighestSeenId change the values.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.content.Context
import android.content.SharedPreferences
import java.io.IOException

internal class ExploreMediaSyncStore(
    context: Context,
    namespace: String
) {
    /**
     * The namespace is part of the file name, so each namespace keeps separate state.
     */
    private val prefs = context.applicationContext.getSharedPreferences(
        "explore_media_sync_v2_$namespace",
        Context.MODE_PRIVATE
    )

    /**
     * Returns (0, 0) until a cursor has been stored.
     */
    fun getCursor(): ExploreDeltaCursor = ExploreDeltaCursor(
        updatedAt = prefs.getLong(KEY_CURSOR_UPDATED_AT, 0L),
        id = prefs.getLong(KEY_CURSOR_ID, 0L)
    )

    fun isCursorInitialized(): Boolean = prefs.getBoolean(KEY_CURSOR_INITIALIZED, false)

    /**
     * Does nothing once initializeCursor or saveCursor has set the flag; a null remote cursor
     * seeds (0, 0).
     */
    fun initializeCursor(remoteCursor: ExploreDeltaCursor?) {
        if (isCursorInitialized()) return
        val seed = remoteCursor ?: ExploreDeltaCursor(updatedAt = 0L, id = 0L)
        commitEditor(
            prefs.edit()
                .putBoolean(KEY_CURSOR_INITIALIZED, true)
                .putLong(KEY_CURSOR_UPDATED_AT, seed.updatedAt)
                .putLong(KEY_CURSOR_ID, seed.id)
        )
    }

    fun saveCursor(cursor: ExploreDeltaCursor) {
        // Both require checks throw IllegalArgumentException on zero or negative values, so a (0,
        // 0) cursor can only come from initializeCursor.
        require(cursor.updatedAt > 0L)
        require(cursor.id > 0L)
        commitEditor(
            prefs.edit()
                .putBoolean(KEY_CURSOR_INITIALIZED, true)
                .putLong(KEY_CURSOR_UPDATED_AT, cursor.updatedAt)
                .putLong(KEY_CURSOR_ID, cursor.id)
        )
    }

    /**
     * Stored strings that do not parse as Long are dropped.
     */
    fun getDeletedCachedIds(): Set<Long> {
        return prefs.getStringSet(KEY_DELETED_CACHED_IDS, emptySet())
            .orEmpty()
            .mapNotNull(String::toLongOrNull)
            .toSet()
    }

    /**
     * Rewrites the whole set, for example stored {1, 2} plus [2, 5] gives {1, 2, 5}.
     */
    fun addDeletedIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        val next = getDeletedCachedIds().toMutableSet()
        next.addAll(ids)
        commitEditor(
            prefs.edit().putStringSet(
                KEY_DELETED_CACHED_IDS,
                next.map(Long::toString).toSet()
            )
        )
    }

    fun removeDeletedIds(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        val next = getDeletedCachedIds().toMutableSet()
        next.removeAll(ids)
        commitEditor(
            prefs.edit().putStringSet(
                KEY_DELETED_CACHED_IDS,
                next.map(Long::toString).toSet()
            )
        )
    }

    fun getHighestSeenId(): Long = prefs.getLong(KEY_HIGHEST_SEEN_ID, 0L)

    fun seedHighestSeenId(highestSeenId: Long) {
        // Only the first seed counts, even 0; a negative seed is stored as 0.
        if (prefs.contains(KEY_HIGHEST_SEEN_ID)) return
        commitEditor(
            prefs.edit().putLong(KEY_HIGHEST_SEEN_ID, highestSeenId.coerceAtLeast(0L))
        )
    }

    fun updateHighestSeenId(candidateId: Long) {
        // The value only rises: with 10 stored, 7 is ignored and 12 replaces it.
        if (candidateId <= getHighestSeenId()) return
        commitEditor(
            prefs.edit().putLong(KEY_HIGHEST_SEEN_ID, candidateId)
        )
    }

    fun commitEditor(editor: SharedPreferences.Editor) {
        val committed = editor.commit()
        if (!committed) {
            throw IOException("Saving media sync state failed")
        }
    }

    private companion object {
        const val KEY_CURSOR_INITIALIZED = "cursor_initialized"
        const val KEY_CURSOR_UPDATED_AT = "updated_at"
        const val KEY_CURSOR_ID = "cursor_id"
        const val KEY_DELETED_CACHED_IDS = "deleted_cached_ids"
        const val KEY_HIGHEST_SEEN_ID = "highest_seen_id"
    }
}
