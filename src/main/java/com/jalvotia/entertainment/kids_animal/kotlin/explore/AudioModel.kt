/*
 * Plain data holder for one audio item, kept intact by @Keep during code shrinking.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep

@Keep
data class AudioModel(
    val id: Long,
    val audio: String,
    val cover: String,
    val title: String,
    val durationMs: Long,
    val createDate: String
)
