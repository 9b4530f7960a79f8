package com.jalvotia.entertainment.kids_animal.chat.ai

/** Role of the message sender within an AI chat session. */
enum class AiMessageRole {
    /**
     * Stored by name, so a renamed constant makes older rows load as USER.
     */
    USER,
    ASSISTANT,
}
