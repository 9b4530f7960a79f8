/*
 * Holds one change-feed entry, active or deleted, and converts only active entries into
 * ImageModelEntity values.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

data class ExploreImageChange(
    val id: Long,
    val image: String,
    val title: String,
    val createDate: String,
    val updatedAt: Long,
    val isDeleted: Boolean
) {
    fun toEntity(): ImageModelEntity {
        check(!isDeleted) { "Deleted item cannot be converted to entity. id=$id" }
        return ImageModelEntity(id, image, title, createDate)
    }
}
