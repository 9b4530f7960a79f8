/*
 * Immutable record of one video entry; @Keep stops code shrinking from removing or renaming it.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep

@Keep
data class VideoModel(
    val id: Long,
    val video: String,
    val thumbnail: String,
    val title: String,
    val durationMs: Long,
    val createDate: String
)
