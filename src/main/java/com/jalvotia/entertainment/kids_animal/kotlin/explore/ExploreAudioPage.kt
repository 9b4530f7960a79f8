/*
 * Holds one catalog page, its optional next cursor, and the newest change cursor seen.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreAudioPage(
    val items: List<AudioModel>,
    val hasMore: Boolean,
    val nextCursor: Long?,
    val deltaBaseline: ExploreDeltaCursor?
)
