/*
 * One catalog page with its next cursor and newest-item delta baseline.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreImagePage(
    val items: List<ImageModel>,
    val hasMore: Boolean,
    val nextCursor: Long?,
    val deltaBaseline: ExploreDeltaCursor?
)
