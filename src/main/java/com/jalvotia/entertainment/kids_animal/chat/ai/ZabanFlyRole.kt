package com.jalvotia.entertainment.kids_animal.chat.ai

/**
 * A history entry can only come from one of these two speakers.
 */
enum class ZabanFlyRole {
    USER,
    ASSISTANT
}
