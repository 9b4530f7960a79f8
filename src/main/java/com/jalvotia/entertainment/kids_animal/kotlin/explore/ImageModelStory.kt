package com.jalvotia.entertainment.kids_animal.kotlin.explore

/**
 * Holds one story image record, with a Boolean isShow and expiresDate kept as a string.
 */
data class ImageModelStory(
    val id: Long,
    val image: String,
    val title: String,
    val isShow: Boolean,
    val createDate: String,
    val expiresDate: String,
)
