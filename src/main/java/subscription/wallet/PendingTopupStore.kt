/*
 * Persists a bounded list of pending top-up records as one JSON array string in private
 * SharedPreferences. Each public method holds one lock, rereads the whole list, changes it in
 * memory and writes it all back with a synchronous commit. Writes through one instance therefore
 * never interleave. Mutating methods return the commit result. The reader drops malformed entries
 * rather than failing.
 */
package subscription.wallet

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

internal class PendingTopupStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PENDING_PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Guards the read-modify-write cycle. Without it, two concurrent upserts could read the same
     * list, and the later write would drop the other's record.
     */
    private val lock = Any()

    internal companion object {
        private const val PENDING_PREFS_NAME = "wallet_pending_topups_v1"
        private const val KEY_PENDING_TOPUPS = "pending_topups"
        // With 20 records stored, upserting a new session that has a newer timestamp drops the
        // oldest one.
        private const val MAX_PENDING_MARKERS = 20
        private const val WALLET_FLOW_TAG = "WALLET_FLOW"
    }

    fun getPendingTopups(): List<PendingTopup> = synchronized(lock) { readStoredTopups() }

    /**
     * Any record with the same sessionId is replaced, then the list is re-sorted newest first and
     * trimmed. The trim also applies to the incoming record, so one older than 20 stored records
     * is discarded even though the write succeeds.
     */
    fun upsert(record: PendingTopup): Boolean = synchronized(lock) {
        val updated = readStoredTopups()
            .filterNot { it.sessionId == record.sessionId }
            .plus(record)
            .sortedByDescending { it.createdAtEpochMs }
            .take(MAX_PENDING_MARKERS)
        writeTopups(updated)
    }

    /**
     * If no record has the id, the && short-circuits and returns false without writing. Otherwise
     * the method returns the commit result.
     */
    fun updateState(sessionId: String, state: PendingState): Boolean = synchronized(lock) {
        var matched = false
        val updated = readStoredTopups().map { record ->
            if (record.sessionId == sessionId) {
                matched = true
                record.copy(state = state)
            } else {
                record
            }
        }
        matched && writeTopups(updated)
    }

    /**
     * Removing an absent id counts as success and touches no storage; only an actual removal
     * writes.
     */
    fun remove(sessionId: String): Boolean = synchronized(lock) {
        val current = readStoredTopups()
        val updated = current.filterNot { it.sessionId == sessionId }
        if (updated.size == current.size) return true
        writeTopups(updated)
    }

    private fun readStoredTopups(): List<PendingTopup> {
        // A missing or blank stored value yields an empty list without parsing.
        val raw = prefs.getString(KEY_PENDING_TOPUPS, null)?.takeIf { it.isNotBlank() } ?: return emptyList()
        // A string that fails to parse as a JSON array is logged and read as an empty list, so the
        // next write overwrites it.
        return try {
            val array = JSONArray(raw)
            buildList {
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index) ?: continue
                    // optString gives "" for a missing key, and valueOf throws on "" or an unknown
                    // name. Such records fall back to STARTED instead of being dropped.
                    val state = runCatching {
                        PendingState.valueOf(item.optString("state"))
                    }.getOrDefault(PendingState.STARTED)
                    val sessionId = item.optString("session_id").trim()
                    val productId = item.optString("product_id").trim()
                    val developerPayload = item.optString("developer_payload").trim()
                    // Entries lacking any of the three identifiers are skipped, but an empty
                    // expiry is kept.
                    if (sessionId.isEmpty() || productId.isEmpty() || developerPayload.isEmpty()) continue
                    val expiresAtUtc = item.optString("expires_at_utc").trim()
                    // A missing created_at_epoch_ms defaults to the read time, so that record
                    // sorts as newest on the next upsert.
                    add(
                        PendingTopup(
                            sessionId = sessionId,
                            productId = productId,
                            developerPayload = developerPayload,
                            expiresAtUtc = expiresAtUtc,
                            state = state,
                            createdAtEpochMs = item.optLong("created_at_epoch_ms", System.currentTimeMillis()),
                        )
                    )
                }
            }
        } catch (exception: Throwable) {
            Log.e(WALLET_FLOW_TAG, "PendingTopupStore read failed", exception)
            emptyList()
        }
    }

    /**
     * Rebuilds the full array under the same keys that readStoredTopups expects and replaces the
     * stored string with it.
     */
    private fun writeTopups(records: List<PendingTopup>): Boolean {
        val array = JSONArray()
        records.forEach { record ->
            array.put(
                JSONObject()
                    .put("session_id", record.sessionId)
                    .put("product_id", record.productId)
                    .put("developer_payload", record.developerPayload)
                    .put("expires_at_utc", record.expiresAtUtc)
                    .put("state", record.state.name)
                    .put("created_at_epoch_ms", record.createdAtEpochMs)
            )
        }
        // commit blocks until the write finishes and returns whether it succeeded. That value is
        // what the mutating public methods pass back.
        return prefs.edit().putString(KEY_PENDING_TOPUPS, array.toString()).commit()
    }
}
