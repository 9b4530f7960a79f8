/*
 * Converts video and audio models to their entity classes and back, field by field, copying the
 * same six fields in each direction without changing any value.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

fun VideoModel.toVideoEntity(): VideoModelEntity {
    return VideoModelEntity(
        id = id,
        video = video,
        thumbnail = thumbnail,
        title = title,
        durationMs = durationMs,
        createDate = createDate,
    )
}

fun AudioModel.toAudioEntity(): AudioModelEntity {
    return AudioModelEntity(
        id = id,
        audio = audio,
        cover = cover,
        title = title,
        durationMs = durationMs,
        createDate = createDate,
    )
}

/**
 * This must stay the mirror of toVideoEntity for a round trip to keep every field.
 */
fun VideoModelEntity.toVideoModel(): VideoModel {
    return VideoModel(
        id = id,
        video = video,
        thumbnail = thumbnail,
        title = title,
        durationMs = durationMs,
        createDate = createDate,
    )
}

fun AudioModelEntity.toAudioModel(): AudioModel {
    return AudioModel(
        id = id,
        audio = audio,
        cover = cover,
        title = title,
        durationMs = durationMs,
        createDate = createDate,
    )
}
