/*
 * One changed or deleted video from the change feed; only a change that is not deleted converts to
 * a stored entity.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

internal data class ExploreVideoChange(
    val id: Long,
    val video: String,
    val thumbnail: String,
    val title: String,
    val durationMs: Long,
    val createDate: String,
    val updatedAt: Long,
    val isDeleted: Boolean
) {
    fun toVideoModelEntity(): VideoModelEntity {
        // check throws IllegalStateException for a deleted change, so callers must filter on
        // isDeleted first.
        check(!isDeleted)
        return VideoModelEntity(
            id = id,
            video = video,
            thumbnail = thumbnail,
            title = title,
            durationMs = durationMs,
            createDate = createDate
        )
    }
}
