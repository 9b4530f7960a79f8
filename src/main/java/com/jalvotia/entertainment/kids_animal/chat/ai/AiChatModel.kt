package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.annotation.Keep

// ┌─────────────────────────────────────────────────────────────┐
// │ CHAT FEATURE DATA MODELS                                     │
// └─────────────────────────────────────────────────────────────┘

// MODEL — Clean domain objects

@Keep
data class AiChatModel(
    val chatId: String,
    val sessionId: String,
    val title: String,
    val createdAt: Long,
    val updatedAt: Long,
    val lastMessage: String? = null,
    val hasImage: Boolean = false,
    val animalId: String = "",
)
