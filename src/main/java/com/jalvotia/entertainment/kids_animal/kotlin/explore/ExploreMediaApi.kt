/*
 * Provides the network helpers for the explore media lists. requestJson wraps the callback-based
 * AndroidNetworking GET as a cancellable suspending call, and two builders append paging or delta
 * query parameters. The remaining functions validate responses: checkResponseOk tests the Message
 * field, and the page readers check hasMore against data the caller has already parsed. The checks
 * throw IllegalStateException through check() or error() instead of returning partial pages.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.net.Uri

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

/**
 * The coroutine suspends until one of the listener callbacks fires, and cancelling the coroutine
 * cancels the request through its tag.
 */
internal suspend fun requestJson(url: String): JSONObject {
    return suspendCancellableCoroutine { continuation ->
        // Unique tag so the request can be cancelled together with the coroutine
        val tag = "ExploreMediaApi_${System.nanoTime()}"
        AndroidNetworking.get(url)
            .setTag(tag)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // The isActive guard skips resuming a continuation that was already cancelled
                    // or resumed.
                    if (continuation.isActive) continuation.resume(response)
                }

                override fun onError(error: ANError) {
                    if (continuation.isActive) continuation.resumeWithException(error)
                }
            })
        continuation.invokeOnCancellation { AndroidNetworking.cancel(tag) }
    }
}

internal fun checkResponseOk(response: JSONObject) {
    // A missing Message defaults to "ok" and passes. Otherwise the check is a case-insensitive
    // substring test, so "OK" or "Success ok" pass and "fail" throws.
    val message = response.optString("Message", "ok")
    check(message.contains("ok", ignoreCase = true)) { "Server response failed: $message" }
}

/**
 * The limit is clamped to 1..500, so 0 becomes 1 and 1000 becomes 500; before_id is left out when
 * beforeId is null.
 */
internal fun buildPageUrl(baseUrl: String, limit: Int, beforeId: Long?): String {
    val uriBuilder = Uri.parse(baseUrl).buildUpon()
        .appendQueryParameter("limit", limit.coerceIn(1, 500).toString())
    beforeId?.let { uriBuilder.appendQueryParameter("before_id", it.toString()) }
    return uriBuilder.build().toString()
}

internal fun buildDeltaUrl(
    baseUrl: String,
    afterUpdatedAt: Long,
    afterId: Long,
    limit: Int,
): String {
    // Both cursor parts are always sent, even when they are 0.
    return Uri.parse(baseUrl).buildUpon()
        .appendQueryParameter("after_updated_at", afterUpdatedAt.toString())
        .appendQueryParameter("after_id", afterId.toString())
        .appendQueryParameter("limit", limit.coerceIn(1, 500).toString())
        .build()
        .toString()
}

/**
 * Returns null when hasMore is false. Otherwise Data must be non-empty and nextCursor must parse
 * to a positive long: "123" gives 123, while "0", "abc" or a missing field (optString gives "")
 * throw.
 */
internal fun readNextCursor(
    response: JSONObject,
    dataIsEmpty: Boolean,
    hasMore: Boolean,
): Long? {
    if (!hasMore) return null
    if (dataIsEmpty) error("hasMore=true but Data is empty")
    return response.optString("nextCursor")
        .toLongOrNull()
        ?.takeIf { it > 0L }
        ?: error("nextCursor is invalid")
}

internal fun parseVideoChanges(
    response: JSONObject,
    changes: List<ExploreVideoChange>,
): ExploreVideoChangesPage {
    // A missing hasMore counts as false, which ends paging instead of failing.
    val hasMore = response.optBoolean("hasMore", false)
    if (hasMore && changes.isEmpty()) error("Video changes hasMore=true but Data is empty")
    // nextUpdatedAt and nextId are both required and positive when hasMore is true, and both are
    // null otherwise.
    return ExploreVideoChangesPage(
        items = changes,
        hasMore = hasMore,
        nextUpdatedAt = if (hasMore) {
            response.optString("nextUpdatedAt").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextUpdatedAt is invalid")
        } else {
            null
        },
        nextId = if (hasMore) {
            response.optString("nextId").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextId is invalid")
        } else {
            null
        },
    )
}

internal fun JSONObject.toAudioChangesPage(
    changes: List<ExploreAudioChange>,
): ExploreAudioChangesPage {
    // Applies the same rules as parseVideoChanges to audio changes, written as an extension on the
    // response.
    val hasMore = this.optBoolean("hasMore", false)
    if (hasMore && changes.isEmpty()) error("Audio changes hasMore=true but Data is empty")
    return ExploreAudioChangesPage(
        items = changes,
        hasMore = hasMore,
        nextUpdatedAt = if (hasMore) {
            this.optString("nextUpdatedAt").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextUpdatedAt is invalid")
        } else {
            null
        },
        nextId = if (hasMore) {
            this.optString("nextId").toLongOrNull()?.takeIf { it > 0L }
                ?: error("nextId is invalid")
        } else {
            null
        },
    )
}
