/*
 * Describes one change-feed entry, which is either an update to keep or a deletion.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreAudioChange(
    val id: Long,
    val audio: String,
    val cover: String,
    val title: String,
    val durationMs: Long,
    val createDate: String,
    val updatedAt: Long,
    val isDeleted: Boolean
) {
    /** Преобразует неудалённое изменение в сущность AudioModelEntity. */
    fun toEntity(): AudioModelEntity {
        // Calling this on a deleted change throws IllegalStateException, so callers must filter
        // out deletions first; updatedAt and isDeleted are not carried into the entity.
        check(!isDeleted)
        return AudioModelEntity(
            id = id,
            audio = audio,
            cover = cover,
            title = title,
            durationMs = durationMs,
            createDate = createDate
        )
    }
}
