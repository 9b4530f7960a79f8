/*
 * Holds one chat request: the new message, the animal name, earlier chat turns and an optional
 * chat id and file. JsonClass asks Moshi for a generated adapter, and absent lang and with_voice
 * become "fa" and false.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatBotRequestHistory(

    @param:Json(name = "message")
    val message: String,

    @param:Json(name = "animal_name")
    val animalName: String,

    @param:Json(name = "lang")
    val lang: String = "fa",

    @param:Json(name = "with_voice")
    val withVoice: Boolean = false,

    @param:Json(name = "chat_history")
    val chatHistory: List<ChatBotModel>,

    @param:Json(name = "chat_id")
    val chatId: String? = null,

    @param:Json(name = "file")
    val file: FileData? = null
)
