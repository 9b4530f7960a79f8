package com.jalvotia.entertainment.kids_animal.chat.ai

/**
 * AI module configuration: server URL, default model and timeout values.
 */
data class ZabanFlyAiConfig(
    val apiUrl: String = "https://animal-chat.example/api/chatWithAnimalNew.php",
    val defaultModel: String = "gpt5",
    val connectTimeoutSeconds: Long = 30,
    val readTimeoutSeconds: Long = 0,
    val writeTimeoutSeconds: Long = 60,
)
