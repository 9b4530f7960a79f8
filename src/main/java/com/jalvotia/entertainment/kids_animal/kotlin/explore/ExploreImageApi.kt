/*
 * Fetches image catalog pages and a change feed over HTTP GET and turns the JSON replies into page
 * objects. Each loader builds a query URL, awaits it through getJson, rejects replies whose
 * Message is not ok, then parses the Data array. loadPage skips malformed entries and tracks the
 * newest (updatedAt, id) pair among kept items as a delta baseline. loadChangesPage instead fails
 * the whole page on any malformed change, and both demand positive continuation values whenever
 * hasMore is true.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.net.Uri
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Both URLs are parsed again on each call, so any query parameters they already carry are kept and
 * new ones are appended after them.
 */
class ExploreImageApi(
    private val baseUrl: String,
    private val changesUrl: String
) {
    suspend fun loadPage(
        limit: Int,
        beforeId: Long? = null,
        afterId: Long? = null,
        query: String = ""
    ): ExploreImagePage {
        // Only one paging direction is allowed per request; passing both throws
        // IllegalArgumentException before any network call.
        require(beforeId == null || afterId == null) { "beforeId and afterId cannot be used together" }

        // The limit is clamped before sending, so 0 becomes 1 and 1000 becomes 500; a blank query
        // adds no q parameter, and a non-blank one is sent trimmed.
        val url = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("limit", limit.coerceIn(1, 500).toString())
            .apply {
                if (beforeId != null) {
                    appendQueryParameter("before_id", beforeId.toString())
                }
                if (afterId != null) {
                    appendQueryParameter("after_id", afterId.toString())
                }
                if (query.isNotBlank()) {
                    appendQueryParameter("q", query.trim())
                }
            }
            .build()
            .toString()

        val response = getJson(url)
        // Runs before parsing, so an error Message throws IllegalStateException even when Data is
        // present.
        checkResponse(response)

        val data = response.optJSONArray("Data")
            ?: error("Data is missing from catalog response")
        val items = ArrayList<ImageModel>(data.length())
        var maxCursor: ExploreDeltaCursor? = null

        for (index in 0 until data.length()) {
            // Non-object or unusable entries are dropped silently, so items can be shorter than
            // data.length().
            val value = data.optJSONObject(index) ?: continue
            val item = value.toImageModel() ?: continue
            items.add(item)
            // Only kept items feed the baseline, and only when updatedAt parses to a positive
            // number; entries (100, id 5), (100, id 7), (90, id 9) leave maxCursor at (100, 7).
            value.optString("updatedAt").toLongOrNull()
                ?.takeIf { it > 0L }
                ?.let { updatedAt ->
                    val candidate = ExploreDeltaCursor(updatedAt = updatedAt, id = item.id)
                    val current = maxCursor
                    if (current == null || isNewerCursor(candidate, current)) {
                        maxCursor = candidate
                    }
                }
        }

        val hasMore = response.optBoolean("hasMore", false)
        val nextCursor = if (hasMore) {
            // A continuation claim with no items counts as a broken reply; nextCursor must parse
            // to a positive Long, so a missing or 0 value throws.
            check(items.isNotEmpty()) { "hasMore=true but Data is empty" }
            response.optString("nextCursor").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextCursor is invalid")
        } else {
            null
        }

        // deltaBaseline stays null when no kept item carried a positive updatedAt.
        return ExploreImagePage(
            items = items,
            hasMore = hasMore,
            nextCursor = nextCursor,
            deltaBaseline = maxCursor
        )
    }

    suspend fun loadChangesPage(
        afterUpdatedAt: Long,
        afterId: Long,
        limit: Int
    ): ExploreImageChangesPage {
        // Zero is accepted for both values, so a feed can start from the pair (0, 0).
        require(afterUpdatedAt >= 0L)
        require(afterId >= 0L)

        val url = Uri.parse(changesUrl).buildUpon()
            .appendQueryParameter("after_updated_at", afterUpdatedAt.toString())
            .appendQueryParameter("after_id", afterId.toString())
            .appendQueryParameter("limit", limit.coerceIn(1, 500).toString())
            .build()
            .toString()

        val response = getJson(url)
        checkResponse(response)

        val data = response.optJSONArray("Data")
            ?: error("Data is missing from changes response")
        val items = ArrayList<ExploreImageChange>(data.length())

        for (index in 0 until data.length()) {
            // Unlike loadPage, a bad entry throws here, so one malformed change fails the whole
            // page instead of being skipped.
            val value = data.optJSONObject(index)
                ?: error("Invalid change at index=$index")
            val id = value.optString("id").toLongOrNull()?.takeIf { it > 0L }
                ?: error("Invalid id at index=$index")
            val updatedAt = value.optString("updatedAt").toLongOrNull()?.takeIf { it > 0L }
                ?: error("Invalid updatedAt for id=$id")
            // Only a value reading as 1 marks a deletion, and a missing field means active;
            // deleted entries may have an empty image, active ones may not.
            val isDeleted = value.optInt("isDeleted", 0) == 1
            val image = value.optString("image").trim()
            check(isDeleted || image.isNotBlank()) { "Empty image for active id=$id" }

            items.add(
                ExploreImageChange(
                    id = id,
                    image = image,
                    title = value.optString("title"),
                    createDate = value.optString("createDate"),
                    updatedAt = updatedAt,
                    isDeleted = isDeleted
                )
            )
        }

        val hasMore = response.optBoolean("hasMore", false)
        // When hasMore is true, nextUpdatedAt and nextId must both be positive, since together
        // they form the after_updated_at and after_id pair for the next request.
        check(!hasMore || items.isNotEmpty()) { "hasMore=true but changes Data is empty" }
        val nextUpdatedAt = if (hasMore) {
            response.optString("nextUpdatedAt").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextUpdatedAt is invalid")
        } else null
        val nextId = if (hasMore) {
            response.optString("nextId").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextId is invalid")
        } else null

        return ExploreImageChangesPage(
            items = items,
            hasMore = hasMore,
            nextUpdatedAt = nextUpdatedAt,
            nextId = nextId
        )
    }

    /**
     * Returns null instead of throwing so loadPage can skip entries lacking a positive id or a
     * non-blank image; only the image is trimmed.
     */
    private fun JSONObject.toImageModel(): ImageModel? {
        val id = optString("id").toLongOrNull()?.takeIf { it > 0L } ?: return null
        val image = optString("image").trim()
        if (image.isBlank()) return null

        return ImageModel(
            id = id,
            image = image,
            title = optString("title"),
            createDate = optString("createDate")
        )
    }

    private fun checkResponse(response: JSONObject) {
        // A missing Message defaults to ok, and the match ignores case, so OK also passes.
        val message = response.optString("Message", "ok")
        if (!message.equals("ok", ignoreCase = true)) {
            error("Server response failed: $message")
        }
    }

    // Orders cursors by updatedAt first, then by id.
    private fun isNewerCursor(
        candidate: ExploreDeltaCursor,
        baseline: ExploreDeltaCursor
    ): Boolean {
        // Equal updatedAt and equal id give false, so a duplicate never replaces the current
        // maximum.
        return candidate.updatedAt > baseline.updatedAt ||
                (candidate.updatedAt == baseline.updatedAt && candidate.id > baseline.id)
    }

    private suspend fun getJson(url: String): JSONObject {
        // The nanoTime suffix makes the tag specific to this request; the isActive checks keep a
        // late callback from resuming a continuation that was already cancelled.
        return suspendCancellableCoroutine { continuation ->
            val tag = "ExploreImageApi_${System.nanoTime()}"
            AndroidNetworking.get(url)
                .setTag(tag)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (continuation.isActive) continuation.resume(response)
                    }

                    override fun onError(error: ANError) {
                        if (continuation.isActive) continuation.resumeWithException(error)
                    }
                })

            // Cancelling the calling coroutine also cancels the network request through its tag.
            continuation.invokeOnCancellation { AndroidNetworking.cancel(tag) }
        }
    }

    companion object
}
