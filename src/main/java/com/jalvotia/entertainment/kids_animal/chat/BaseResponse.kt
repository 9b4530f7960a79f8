/*
 * A Moshi envelope mapping the JSON keys Message and Data, either of which may be null.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BaseResponse<T>(

    @Json(name = "Message")
    val message: String?,

    @Json(name = "Data")
    val data: T?
)
