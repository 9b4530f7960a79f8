/*
 * Moshi maps a category's "Id", "text" and "listChat" JSON keys onto id, title and listChat.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class ChatBotCategory(
    @Json(name = "Id") var id: String,
    @Json(name = "text") val title: String,
    @Json(name = "listChat") val listChat: List<ChatBotModel>,
)
