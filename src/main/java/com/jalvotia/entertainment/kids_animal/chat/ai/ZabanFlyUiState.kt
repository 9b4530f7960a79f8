/*
 * Sealed screen states for an AI answer: idle, loading, streaming text with a first-chunk flag,
 * done with the full answer, or an error.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

sealed class ZabanFlyUiState {

    data object Idle : ZabanFlyUiState()

    data object Loading : ZabanFlyUiState()

    data class Streaming(
        val answer: String,
        val isFirstChunkReceived: Boolean
    ) : ZabanFlyUiState()

    data class Done(
        val answer: String
    ) : ZabanFlyUiState()

    data class Error(
        val error: ZabanFlyAiError
    ) : ZabanFlyUiState()
}
