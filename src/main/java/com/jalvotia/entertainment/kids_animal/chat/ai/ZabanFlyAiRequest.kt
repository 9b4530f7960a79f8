/*
 * Carries one chat turn's prompt, session, model, prior history, optional image and animal name.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

data class ZabanFlyAiRequest(
    val prompt: String,
    val sessionId: String,
    val model: String,
    val history: List<ZabanFlyChatMessage>,
    val imageBase64: String?,
    val animalName: String
)
