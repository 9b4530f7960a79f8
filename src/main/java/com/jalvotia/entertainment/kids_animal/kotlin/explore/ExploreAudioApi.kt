/*
 * Fetches audio from two JSON endpoints: a paged catalog and a feed of changes after a given
 * position. Both methods build a URL, request and check the JSON, then walk its "Data" array.
 * Catalog parsing skips bad entries and records the latest (updatedAt, id) cursor as a baseline
 * for later change requests. Change parsing fails the whole call on any bad entry.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

class ExploreAudioApi(
    private val catalogUrl: String,
    private val changesUrl: String
) {
    /** Загружает одну страницу аудио из каталога. */
    suspend fun loadPage(limit: Int, beforeId: Long? = null): ExploreAudioPage {
        val url = buildPageUrl(
            baseUrl = catalogUrl,
            limit = limit,
            beforeId = beforeId
        )
        val json = requestJson(url)
        checkResponseOk(json)
        // A missing "Data" array throws IllegalStateException, so an absent field fails the call
        // instead of yielding an empty page.
        val data = json.optJSONArray("Data") ?: error("Audio catalog Data is missing")
        val items = ArrayList<AudioModel>(data.length())
        var newestCursor: ExploreDeltaCursor? = null
        for (index in 0 until data.length()) {
            // Entries are dropped silently if they are not objects, if their id does not parse or
            // is not positive (e.g. "0" or "abc"), or if their audio is blank.
            val item = data.optJSONObject(index) ?: continue
            val id = item.optString("id").toLongOrNull() ?: continue
            if (id <= 0L) continue
            val audio = item.optString("audio").trim()
            if (audio.isBlank()) continue
            items.add(
                AudioModel(
                    id = id,
                    audio = audio,
                    cover = item.optString("cover").trim(),
                    title = item.optString("title"),
                    durationMs = item.optString("durationMs").toLongOrNull() ?: 0L,
                    createDate = item.optString("createDate")
                )
            )
            // An item with a missing or zero updatedAt is still kept but cannot become the
            // baseline.
            val updatedAt = item.optString("updatedAt").toLongOrNull() ?: 0L
            if (updatedAt > 0L) {
                val cursor = ExploreDeltaCursor(updatedAt = updatedAt, id = id)
                // The first dated item seeds the cursor; later ones replace it only when isAfter
                // says so.
                if (newestCursor == null || cursor.isAfter(newestCursor)) {
                    newestCursor = cursor
                }
            }
        }
        val hasMore = json.optBoolean("hasMore", false)
        // items.isEmpty() counts only kept entries, so a page whose entries were all skipped is
        // reported as empty.
        return ExploreAudioPage(
            items = items,
            hasMore = hasMore,
            nextCursor = readNextCursor(
                json,
                items.isEmpty(),
                hasMore = hasMore
            ),
            deltaBaseline = newestCursor
        )
    }

    suspend fun loadChangesPage(
        afterUpdatedAt: Long,
        afterId: Long,
        limit: Int
    ): ExploreAudioChangesPage {
        val url = buildDeltaUrl(
            baseUrl = changesUrl,
            afterUpdatedAt = afterUpdatedAt,
            afterId = afterId,
            limit = limit
        )
        val json = requestJson(url)
        checkResponseOk(json)
        val data = json.optJSONArray("Data") ?: error("Audio changes Data is missing")
        val changes = ArrayList<ExploreAudioChange>(data.length())
        for (index in 0 until data.length()) {
            // Unlike loadPage, any malformed entry aborts the whole change page with
            // IllegalStateException.
            val item = data.optJSONObject(index) ?: error("Invalid audio change index=$index")
            val id = item.optString("id").toLongOrNull()
                ?.takeIf { it > 0L }
                ?: error("Invalid audio change id")
            val updatedAt = item.optString("updatedAt").toLongOrNull()
                ?.takeIf { it > 0L }
                ?: error("Invalid audio updatedAt id=$id")
            // Only the exact value 1 marks a deletion; 0, 2 or a missing field all count as
            // active.
            val isDeleted = item.optInt("isDeleted", 0) == 1
            val audio = item.optString("audio").trim()
            // Deleted entries may carry blank audio; only active ones must have it.
            if (!isDeleted && audio.isBlank()) {
                error("Active audio has empty url. id=$id")
            }
            changes.add(
                ExploreAudioChange(
                    id = id,
                    audio = audio,
                    cover = item.optString("cover").trim(),
                    title = item.optString("title"),
                    durationMs = item.optString("durationMs").toLongOrNull() ?: 0L,
                    createDate = item.optString("createDate"),
                    updatedAt = updatedAt,
                    isDeleted = isDeleted
                )
            )
        }
        return json.toAudioChangesPage(changes)
    }
}
