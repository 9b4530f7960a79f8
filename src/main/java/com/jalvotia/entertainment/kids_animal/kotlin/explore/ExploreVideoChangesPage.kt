/*
 * One page of video changes with an optional resume position.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

internal data class ExploreVideoChangesPage(
    val items: List<ExploreVideoChange>,
    val hasMore: Boolean,
    val nextUpdatedAt: Long?,
    val nextId: Long?
)
