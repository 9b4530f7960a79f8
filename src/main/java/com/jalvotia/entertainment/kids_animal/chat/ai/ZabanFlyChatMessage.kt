/*
 * One history entry: which role spoke, and the text.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

data class ZabanFlyChatMessage(
    val role: ZabanFlyRole,
    val content: String
)
