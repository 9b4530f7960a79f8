/*
 * Two chat roles, serialized by Moshi as "model" and "user".
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ChatBotRole {
    @Json(name = "model") MODEL,
    @Json(name = "user") USER
}
