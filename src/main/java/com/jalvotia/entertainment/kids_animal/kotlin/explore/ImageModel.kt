/*
 * Holds one image record; @Keep stops code shrinking from removing or renaming it.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep

@Keep
data class ImageModel(
    val id: Long,
    val image: String,
    val title: String,
    val createDate: String,
)
