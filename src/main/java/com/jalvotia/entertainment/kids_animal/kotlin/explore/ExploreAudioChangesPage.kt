/*
 * Holds one batch of changes, whether more exist, and the optional next (updatedAt, id) position.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreAudioChangesPage(
    val items: List<ExploreAudioChange>,
    val hasMore: Boolean,
    val nextUpdatedAt: Long?,
    val nextId: Long?
)
