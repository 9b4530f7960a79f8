/*
 * One change-feed page; its next pair is null when hasMore is false.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreImageChangesPage(
    val items: List<ExploreImageChange>,
    val hasMore: Boolean,
    val nextUpdatedAt: Long?,
    val nextId: Long?
)
