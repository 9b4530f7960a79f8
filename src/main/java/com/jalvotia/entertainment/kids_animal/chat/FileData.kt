/*
 * The Moshi-generated adapter maps the JSON keys mimeType and data. Both are non-null, so a
 * missing key fails parsing.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileData(
    @Json(name = "mimeType")
    val mimeType: String,
    @Json(name = "data")
    val data: String
)
