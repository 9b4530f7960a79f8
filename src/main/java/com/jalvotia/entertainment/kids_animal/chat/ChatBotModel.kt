/*
 * Moshi JSON shape of a chat bot message, mapped to and from ChatBotEntity; its JSON keys text,
 * animal_name and with_voice match the entity's column names.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatBotModel(
    @Json(name = "id") var id: Long = 0,
    @Json(name = "categoryTitle") val categoryTitle: String = "",
    @Json(name = "animal_name") val animalName: String,
    @Json(name = "lang") val lang: String = "fa",
    @Json(name = "with_voice") val withVoice: Boolean = false,
    @Json(name = "categoryId") var categoryId: String,
    @Json(name = "text") val message: String,
    @Json(name = "image") val image: String,
    @Json(name = "role") val role: String,
)
