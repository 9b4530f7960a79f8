/*
 * Orders sync positions by update time, using id to break ties between equal timestamps.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreDeltaCursor(
    val updatedAt: Long,
    val id: Long
)

fun ExploreDeltaCursor.isAfter(other: ExploreDeltaCursor): Boolean {
    return updatedAt > other.updatedAt || (updatedAt == other.updatedAt && id > other.id)
}
