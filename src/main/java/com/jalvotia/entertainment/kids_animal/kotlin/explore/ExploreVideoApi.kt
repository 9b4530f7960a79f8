/*
 * Fetches the video catalog and the video change feed as JSON and turns each into a typed page.
 * loadPage quietly skips entries with a bad id or a blank video or thumbnail, while
 * loadChangesPage throws on any malformed change, so one bad change fails its whole page. Besides
 * the items, loadPage records a deltaBaseline cursor built from updatedAt and id, the same pair of
 * values loadChangesPage takes as afterUpdatedAt and afterId.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import org.json.JSONObject

internal class ExploreVideoApi(
    private val catalogUrl: String,
    private val changesUrl: String
) {
    suspend fun loadPage(
        limit: Int,
        beforeId: Long? = null
    ): ExploreVideoPage {
        // The cast throws ClassCastException if the request yields anything other than a JSON
        // object.
        val response = requestJson(buildPageUrl(catalogUrl, limit, beforeId)) as JSONObject
        checkResponseOk(response)

        val data = response.optJSONArray("Data")
            ?: throw IllegalStateException("Video catalog Data is missing")

        val items = mutableListOf<VideoModel>()
        var deltaBaseline: ExploreDeltaCursor? = null

        for (index in 0 until data.length()) {
            val item = data.optJSONObject(index) ?: continue
            // A missing, non-numeric, zero or negative id drops the entry, so an id of "0" or
            // "abc" never reaches items.
            val id = item.optString("id").toLongOrNull()?.takeIf { it > 0L } ?: continue
            val video = item.optString("video").trim()
            val thumbnail = item.optString("thumbnail").trim()
            // Trimming first makes a whitespace-only URL count as blank.
            if (video.isBlank() || thumbnail.isBlank()) continue

            items += VideoModel(
                id = id,
                video = video,
                thumbnail = thumbnail,
                title = item.optString("title"),
                durationMs = item.optString("durationMs").toLongOrNull() ?: 0L,
                createDate = item.optString("createDate")
            )

            val updatedAt = item.optString("updatedAt").toLongOrNull() ?: 0L
            // Items without a positive updatedAt stay in items but never move the baseline; the
            // first item that has one always becomes it, because the baseline starts as null.
            if (updatedAt > 0L) {
                val cursor = ExploreDeltaCursor(updatedAt, id)
                if (deltaBaseline == null || cursor.isAfter(deltaBaseline)) {
                    deltaBaseline = cursor
                }
            }
        }

        val hasMore = response.optBoolean("hasMore", false)
        // readNextCursor is told whether the filtered list is empty, which can be true even when
        // Data held entries that were all skipped.
        val nextCursor = readNextCursor(response, items.isEmpty(), hasMore)

        return ExploreVideoPage(
            items = items,
            hasMore = hasMore,
            nextCursor = nextCursor,
            deltaBaseline = deltaBaseline
        )
    }

    suspend fun loadChangesPage(
        afterUpdatedAt: Long,
        afterId: Long,
        limit: Int
    ): ExploreVideoChangesPage {
        val response = requestJson(buildDeltaUrl(changesUrl, afterUpdatedAt, afterId, limit)) as JSONObject
        checkResponseOk(response)
        val data = response.optJSONArray("Data")
            ?: throw IllegalStateException("Video changes Data is missing")

        val items = mutableListOf<ExploreVideoChange>()
        for (index in 0 until data.length()) {
            val item = data.optJSONObject(index)
                ?: throw IllegalStateException("Invalid video change index=$index")
            val id = item.optString("id").toLongOrNull()?.takeIf { it > 0L }
                ?: throw IllegalStateException("Invalid video change id")
            val updatedAt = item.optString("updatedAt").toLongOrNull()?.takeIf { it > 0L }
                ?: throw IllegalStateException("Invalid video updatedAt id=$id")
            // Only the integer 1 marks a deletion; an absent field defaults to 0, which counts as
            // active.
            val isDeleted = item.optInt("isDeleted", 0) == 1
            val video = item.optString("video").trim()
            val thumbnail = item.optString("thumbnail").trim()
            // Deleted changes may carry blank URLs; only active ones must have both.
            if (!isDeleted && (video.isBlank() || thumbnail.isBlank())) {
                throw IllegalStateException("Active video has empty url/thumbnail. id=$id")
            }

            items += ExploreVideoChange(
                id = id,
                video = video,
                thumbnail = thumbnail,
                title = item.optString("title"),
                durationMs = item.optString("durationMs").toLongOrNull() ?: 0L,
                createDate = item.optString("createDate"),
                updatedAt = updatedAt,
                isDeleted = isDeleted
            )
        }

        return parseVideoChanges(response, items)
    }
}
