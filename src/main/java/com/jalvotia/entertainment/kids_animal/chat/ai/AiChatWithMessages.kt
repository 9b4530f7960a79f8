package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

// ┌─────────────────────────────────────────────────────────────┐
// │ RELATIONS                                                    │
// └─────────────────────────────────────────────────────────────┘

// RELATION — Chat + all its messages in one query

@Keep
data class AiChatWithMessages(
    @Embedded val chat: AiChatEntity,
    @Relation(
        parentColumn = "chatId",
        entityColumn = "chatId"
    )
    val messages: List<AiMessageEntity>,
)
