/*
 * One catalog page with its paging cursor and delta starting point.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

internal data class ExploreVideoPage(
    val items: List<VideoModel>,
    val hasMore: Boolean,
    val nextCursor: Long?,
    val deltaBaseline: ExploreDeltaCursor?
)
