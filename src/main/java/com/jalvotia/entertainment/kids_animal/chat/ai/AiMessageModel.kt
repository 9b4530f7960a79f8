package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.annotation.Keep

/** Domain model for an AI chat message. */
@Keep
data class AiMessageModel(
    val messageId: String,
    val chatId: String,
    val role: AiMessageRole,
    val content: String,
    val createdAt: Long,
    val imageBase64: String? = null,
    val imagePath: String? = null,
    val imageMimeType: String? = null,
    val isError: Boolean = false,
)
